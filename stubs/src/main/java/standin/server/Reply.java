package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's API server: one HTTP answer (status, JSON body, extra headers such as
 * x-access-token).
 */
final class Reply {

    final int status;
    final JsonElement body;
    final Map<String, String> headers = new LinkedHashMap<>();
    /** A binary body (a firmware image, a video playlist) sent instead of the JSON body, or null. */
    byte[] raw;

    private Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    static Reply of(int status, JsonElement body) {
        return new Reply(status, body);
    }

    /** The {"message": "success"} body that the app's MAP_MESSAGE_SUCCESS and SuccessResponse test. */
    static Reply success() {
        return ok(successBody());
    }

    static JsonObject successBody() {
        JsonObject body = new JsonObject();
        body.addProperty("message", "success");
        return body;
    }

    static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", Integer.toString(status));
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    static Reply bytes(byte[] raw) {
        Reply reply = new Reply(200, null);
        reply.raw = raw.clone();
        return reply.header("content-type", "application/octet-stream");
    }

    Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}
