package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's API server: one request as the routes see it (method, decoded path,
 * path variables, query, headers, JSON body) and the session it was made in, once checked.
 */
final class Call {

    final String method;
    final String path;
    final Map<String, List<String>> query;
    private final Map<String, List<String>> headers;
    final String rawBody;
    /** The body as sent (an image), for the routes that take binary. */
    byte[] bytes = new byte[0];
    Map<String, String> params = Collections.emptyMap();

    /** The session of the request's x-access-token, set by StandInServer.session(call). */
    Store.Session session;

    private JsonElement parsed;

    Call(String method, String path, Map<String, List<String>> query, Map<String, List<String>> headers,
         String rawBody) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.rawBody = rawBody;
    }

    /** Header lookup without regard to case, as HTTP has it. */
    String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(name)
                    && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    String param(String name) {
        return params.get(name);
    }

    String query(String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** The body parsed as JSON; an empty body is an empty object. */
    JsonElement json() {
        if (parsed == null) {
            if (rawBody == null || rawBody.trim().isEmpty()) {
                parsed = new JsonObject();
            } else {
                try {
                    parsed = JsonParser.parseString(rawBody);
                } catch (JsonParseException e) {
                    throw ApiException.badRequest("body is not JSON");
                }
            }
        }
        return parsed;
    }

    JsonObject body() {
        JsonElement json = json();
        if (json.isJsonNull()) {
            return new JsonObject();
        }
        if (!json.isJsonObject()) {
            throw ApiException.badRequest("body must be a JSON object");
        }
        return json.getAsJsonObject();
    }

    /** A body member as text, or null when absent, JSON null or not a primitive. */
    String str(String key) {
        JsonElement value = body().get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    /** The first of the given body members that is present. */
    String firstStr(String... keys) {
        for (String key : keys) {
            String value = str(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    String requireStr(String key) {
        String value = str(key);
        if (value == null || value.isEmpty()) {
            throw ApiException.badRequest(key + " is required");
        }
        return value;
    }

    Boolean bool(String key) {
        JsonElement value = body().get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsBoolean();
    }

    JsonArray array(String key) {
        JsonElement value = body().get(key);
        return value == null || !value.isJsonArray() ? null : value.getAsJsonArray();
    }
}
