/*
 * Lets DBFlow store a Gson JsonArray column as its JSON text and read it back, using the shared
 * Gson instance from GsonSingleton in both directions.
 */
package com.brabefen.luna.database

import com.brabefen.luna.constants.GsonSingleton
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.raizlabs.android.dbflow.converter.TypeConverter

class StringJsonArrayConverter : TypeConverter<String?, JsonArray?>() {
    private val gson: Gson = GsonSingleton.get()
    override fun getDBValue(model: JsonArray?): String? {
        return gson.toJson(model)
    }

    override fun getModelValue(data: String?): JsonArray? {
        return gson.fromJson(data, JsonArray::class.java)
    }
}
