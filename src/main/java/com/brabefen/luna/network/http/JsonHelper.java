/*
 * Wraps a Gson JsonObject and reads typed values by key, falling back to a default instead of
 * failing when the value is absent: false for booleans, -1 for numbers, the current time for
 * dates, empty containers for arrays and objects, and null for strings. The scalar getters check
 * has(key) and then call getPrimitive, which returns null for JSON null, objects and arrays, so
 * those cases also end in the default.
 */
package com.brabefen.luna.network.http;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.joda.time.DateTime;

public class JsonHelper {

    /**
     * Every getter reads this reference directly and the constructor stores it without copying, so
     * later changes to the object show up in later reads.
     */
    public final JsonObject jsonObject;

    public JsonHelper(@NonNull JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Expects the key to be present, as each caller checks has(key) first; a JSON null, object or
     * array yields null here, which the typed getters turn into their defaults.
     */
    public final JsonPrimitive getPrimitive(String key) {
        JsonElement json = jsonObject.get(key);
        return json.isJsonPrimitive() ? json.getAsJsonPrimitive() : null;
    }

    public boolean getBoolean(@NonNull String key) {
        if(jsonObject.has(key)) {
            JsonPrimitive value = getPrimitive(key);
            if(value != null) {
                return value.getAsBoolean();
            }
        }
        return false;
    }

    /**
     * Like getFloat and getInteger, returns -1 for a missing, null or non-primitive value, so a
     * stored -1 cannot be told apart from absence without has(key).
     */
    public byte getByte(@NonNull String key) {
        if(jsonObject.has(key)) {
            JsonPrimitive value = getPrimitive(key);
            if(value != null) {
                return value.getAsByte();
            }
        }
        return -1;
    }

    /**
     * Numbers are read as milliseconds since the epoch, so 1000 is one second after it; strings go
     * through DateTime.parse as ISO text; otherwise the current time is returned, so two calls on
     * a missing key can differ.
     */
    public DateTime getDateTime(@NonNull String key) {
        if(jsonObject.has(key)) {
            JsonPrimitive value = getPrimitive(key);
            if(value != null) {
                return value.isNumber() ? new DateTime(value.getAsLong()) : DateTime.parse(value.getAsString());
            }
        }
        return DateTime.now();
    }

    public float getFloat(@NonNull String key) {
        if(jsonObject.has(key)) {
            JsonPrimitive value = getPrimitive(key);
            if(value != null) {
                return value.getAsFloat();
            }
        }
        return -1;
    }

    public int getInteger(@NonNull String key) {
        if(jsonObject.has(key)) {
            JsonPrimitive value = getPrimitive(key);
            if(value != null) {
                return value.getAsInt();
            }
        }
        return -1;
    }

    /**
     * Only JSON null is screened out; any other value reaches getAsJsonArray, which casts it. The
     * fallback array is new and not attached to jsonObject, so adding to it stores nothing.
     */
    public JsonArray getJsonArray(@NonNull String key) {
        if(jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.getAsJsonArray(key);
        }
        return new JsonArray();
    }

    public JsonObject getJsonObject(@NonNull String key) {
        if(jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.getAsJsonObject(key);
        }
        return new JsonObject();
    }

    /**
     * Wraps the nested object so chained lookups keep the same defaults; a missing child gives a
     * helper over an empty object whose getters all return their fallbacks.
     */
    public JsonHelper getJsonObjectAsHelper(@NonNull String key) {
        if(jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return new JsonHelper(jsonObject.getAsJsonObject(key));
        }
        return new JsonHelper(new JsonObject());
    }

    /**
     * Unlike the other scalar getters this falls back to null; a number primitive comes back as
     * its text, so 5 gives "5".
     */
    public String getString(@NonNull String key) {
        if(jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsString();
        }
        return null;
    }

    public boolean has(@NonNull String key) {
        return jsonObject.has(key);
    }
}
