/*
 * Gson adapter that turns a StateCommand into the plain string of its value and back, parsing
 * through StateCommand.fromString once registered for that type.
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
 * A StateCommand travels as its value ("load", "delete", ...).
 */
class StateCommandJsonSerializer : JsonSerializer<StateCommand>, JsonDeserializer<StateCommand> {
    /**
     * Only the value is written; no other field of the command reaches the JSON.
     */
    override fun serialize(src: StateCommand, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.value)

    /**
     * A JSON number is read as its digits; fromString decides what an unmatched string yields.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): StateCommand =
        StateCommand.fromString(json.asString)
}
