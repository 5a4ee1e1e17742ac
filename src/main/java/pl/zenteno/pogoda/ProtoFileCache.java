package pl.zenteno.pogoda;

import android.app.Application;
import android.content.Context;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Keeps one message in a private app file, fileName.
 */
public class ProtoFileCache {

	public final String fileName;
	public final Application application;

	public ProtoFileCache(Application application, String fileName) {
		this.application = application;
		this.fileName = fileName;
	}

	/**
	 * A missing file or unparsable bytes give null. Any other exception reaches the caller.
	 */
	private synchronized <T extends com.google.protobuf.a> T readCache(ProtoParser<T> parser) throws Exception {
		// Both read and write hold this instance's lock, so they do not interleave within one
		// cache object.
		try (FileInputStream fileInputStream = this.application.openFileInput(fileName)) {
			return parser.parse(fileInputStream);
		} catch (InvalidProtocolBufferException | FileNotFoundException exception) {
			Logging.debug(("Recoverable exception while reading cache: " + exception.getMessage()));
			return null;
		}
	}

	private synchronized com.google.protobuf.a writeCache(com.google.protobuf.a messageLite) throws Exception {
		// MODE_PRIVATE replaces the existing file rather than appending to it.
		try (FileOutputStream out = this.application.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(messageLite.g());
			return messageLite;
		}
	}

	public <T extends com.google.protobuf.a> MaybeTask<T> loadCache(ProtoParser<T> parser) {
		return MaybeTask.fromCallable(() -> readCache(parser));
	}

	public CompletableTask saveCache(com.google.protobuf.a message) {
		return CompletableTask.fromCallable(() -> writeCache(message));
	}

}
