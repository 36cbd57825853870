/*
 * Converts a Map to JSON text for storage and parses it back with the shared Gson instance, so
 * parsed values take Gson's default types, such as Double for numbers.
 */
package com.brabefen.luna.database;

import com.brabefen.luna.constants.GsonSingleton;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Map;

public class MappingStringToStringList extends TypeConverter<String, Map> {

    public static final Gson gson = GsonSingleton.get();

    @Override
    public String getDBValue(Map o) { return gson.toJson(o); }

    @Override
    public Map getModelValue(String w) { return gson.fromJson(w, Map.class); }
}
