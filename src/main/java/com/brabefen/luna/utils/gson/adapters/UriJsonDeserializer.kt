/*
 * Converts a JSON string value into an Android Uri with Uri.parse, which does not validate the
 * text.
 */
package com.brabefen.luna.utils.gson.adapters

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Responsible for deserializing a url string into a Uri object.
 */
class UriJsonDeserializer : JsonDeserializer<Uri> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Uri? {
        // A null element yields null, and a number primitive is parsed from its text form.
        return if (json == null) {
            null
        } else
            Uri.parse(json.asString)
    }
}
