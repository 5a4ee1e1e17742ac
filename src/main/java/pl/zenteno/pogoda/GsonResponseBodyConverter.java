/*
 * Converts a Retrofit response body into a T by streaming its characters through the given Gson
 * type adapter. It then requires that only end-of-document follows. The body is closed in every
 * case, including when parsing or the trailing check throws.
 */
package pl.zenteno.pogoda;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> valueAdapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> valueAdapter) {
        this.gson = gson;
        this.valueAdapter = valueAdapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = valueAdapter.read(jsonReader);
            // Rejects trailing content, such as a second JSON value after the first, which read
            // alone would leave unread.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }
}
