/*
 * Persists one protobuf message to a private app file and reads it back, exposing both as lazy
 * RxJava sources. loadCache wraps readCache in a Maybe that completes empty when the file is
 * missing or unparsable, since those cases return null. saveCache wraps writeCache in a
 * Completable that overwrites the whole file. Both private methods are synchronized on the
 * instance, so a read never interleaves with a write made through the same object.
 */
package pl.zenteno.pogoda;

import android.app.Application;
import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public class ProtoFileCache {

	public final String fileName;
	public final Application application;

	public ProtoFileCache(Application application, String fileName) {
		this.application = application;
		this.fileName = fileName;
	}

	private synchronized <T extends MessageLite> T readCache(Parser<T> parser) throws Exception {
		try (FileInputStream fileInputStream = this.application.openFileInput(fileName)) {
			return parser.parseFrom(fileInputStream);
		} catch (InvalidProtocolBufferException | FileNotFoundException exception) {
			Logger.debug("ProtoFileCache ->", ("Recoverable exception while reading cache: " + exception.getMessage()));
			return null;
		}
	}

	private synchronized MessageLite writeCache(MessageLite messageLite) throws Exception {
		try (FileOutputStream out = this.application.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(messageLite.toByteArray());
			return messageLite;
		}
	}

	public <T extends MessageLite> Maybe<T> loadCache(Parser<T> parser) {
		return Maybe.fromCallable(() -> readCache(parser));
	}

	public Completable saveCache(MessageLite message) {
		return Completable.fromCallable(() -> writeCache(message));
	}

}
