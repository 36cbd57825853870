package com.brabefen.luna.database;

import com.brabefen.luna.constants.GsonSingleton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings as one TEXT column holding a JSON array. A null or empty column reads
 * back as a new, empty, mutable list, so a row never loads a null list.
 */
public class StringListConverter extends TypeConverter<String, List> {

    private static final Gson gson = GsonSingleton.get();
    private static final Type STRING_LIST = new TypeToken<ArrayList<String>>() {}.getType();

    @Override
    public String getDBValue(List model) {
        return model != null ? gson.toJson(model) : null;
    }

    @Override
    public List<String> getModelValue(String data) {
        if (data == null || data.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = gson.fromJson(data, STRING_LIST);
        return list != null ? list : new ArrayList<>();
    }
}
