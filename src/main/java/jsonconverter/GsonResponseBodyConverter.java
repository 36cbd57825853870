/*
 * Turns an HTTP response body into a value of type T by streaming its characters through a Gson
 * type adapter. Conversion fails if any JSON is left after the first value, and the body is closed
 * whether conversion succeeds or throws.
 */
package jsonconverter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

// Retrofit converter that reads a response body as JSON with Gson
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> typeAdapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    /**
     * The reader is built with gson.newJsonReader, so it uses the same Gson instance as the
     * supplied type adapter.
     */
    @Override public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(value.charStream());
        try {
            T result = typeAdapter.read(jsonReader);
            // If a body holds two values, for example {} {}, the second one is still unread here
            // and the call throws instead of ignoring it.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // In a finally block so the body is closed even when reading or the check throws.
            value.close();
        }
    }
}
