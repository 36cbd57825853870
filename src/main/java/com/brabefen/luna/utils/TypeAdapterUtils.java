/*
 * Reads a JSON array into a collection, decoding each element with the given Gson TypeAdapter and
 * consuming the array's begin and end tokens.
 */
package com.brabefen.luna.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class TypeAdapterUtils {
    public static <T> List<T> parseList(JsonReader reader, TypeAdapter<T> adapter) throws IOException {
        reader.beginArray();
        List<T> result;
        if (reader.hasNext()) {
            result = new ArrayList<>();
            while (reader.hasNext()) {
                result.add(adapter.read(reader));
            }
        } else {
            // An empty array yields the shared empty list; in both cases the caller gets an
            // unmodifiable list.
            result = Collections.emptyList();
        }
        reader.endArray();
        return Collections.unmodifiableList(result);
    }

    public static <T extends Enum<T>> Set<T> parseSet(JsonReader reader, TypeAdapter<T> adapter, Class<T> theEnum) throws IOException {
        reader.beginArray();
        Set<T> result;
        if (reader.hasNext()) {
            // EnumSet drops duplicates, so [A, A, B] yields two members. An empty array returns
            // the immutable emptySet instead of an EnumSet.
            result = EnumSet.noneOf(theEnum);
            while (reader.hasNext()) {
                result.add(adapter.read(reader));
            }
        } else {
            result = Collections.emptySet();
        }
        reader.endArray();
        return result;
    }
}
