/*
 * Converts JsonObject fields to and from JSON text for DBFlow columns, using the shared Gson
 * instance in both directions so stored text reads back under the same serialization rules.
 */
package com.brabefen.luna.database;

import com.brabefen.luna.constants.GsonSingleton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.annotation.TypeConverter;

/*
String<-->JsonObject converter
 */
@TypeConverter
public class StringJsonConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, JsonObject> {

    public static final Gson gson = GsonSingleton.get();

    @Override
    public String getDBValue(JsonObject model) {
        return gson.toJson(model);
    }

    @Override
    public JsonObject getModelValue(String data) {
        return gson.fromJson(data, JsonObject.class);
    }
}
