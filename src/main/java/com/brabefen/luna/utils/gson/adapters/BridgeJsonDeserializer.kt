/*
 * Hands the JSON object to Bridge's own constructor instead of reflective field mapping, so that
 * constructor decides which fields are read.
 */
package com.brabefen.luna.utils.gson.adapters

import com.brabefen.luna.model.Bridge
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Responsible for deserializing a JSON object into a Bridge
 */
class BridgeJsonDeserializer : JsonDeserializer<Bridge> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Bridge? {
        // A null element yields null, and asJsonObject throws if the element is not a JSON object.
        return if (json == null) {
            null
        } else Bridge(json.asJsonObject) as Bridge
    }
}
