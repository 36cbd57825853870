/*
 * Gson adapter that writes a StateCommandAction as a bare JSON string and reads one back through
 * StateCommandAction.fromString; Gson uses it only once it is registered for that type.
 */
package com.quabevan.model.supporting.credentials

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * A StateCommandAction travels as its value ("intent", "commit").
 */
class StateCommandActionJsonSerializer : JsonSerializer<StateCommandAction>, JsonDeserializer<StateCommandAction> {
    /**
     * The type and context go unused: the output is one primitive, never an object.
     */
    override fun serialize(src: StateCommandAction, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.value)

    /**
     * Any primitive is read as its text, so a number arrives as its digits; fromString decides
     * what unmatched text becomes.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): StateCommandAction =
        StateCommandAction.fromString(json.asString)
}
