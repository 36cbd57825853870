/*
 * Converts between untyped Kotlin values and JSON for kotlinx.serialization, and only with JSON
 * formats. Encoding maps strings, numbers, booleans, maps and lists onto JSON elements, recursing
 * into nested entries. Decoding reads one whole JSON element and rebuilds it through
 * convertElement as strings, booleans, Ints, Doubles, maps and lists.
 */
package com.brabefen.luna.utils.ktserialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull

object AnySerializer : KSerializer<Any> {
    /**
     * This is a named class descriptor with no elements, because both directions write or read
     * whole elements directly.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Any")

    override fun serialize(encoder: Encoder, value: Any) {
        // Both directions need the JSON-specific encoder or decoder, since only those can write or
        // read a whole JsonElement.
        val jsonEncoder = encoder as? JsonEncoder
            ?: throw SerializationException("This serializer can only be used with JSON")

        // Checks run in order, and any other type, including sets and arrays, throws
        // SerializationException.
        val jsonElement: JsonElement = when (value) {
            is String -> JsonPrimitive(value)
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Map<*, *> -> {
                // Keys become strings via toString. Each value is re-encoded through this
                // serializer with the default Json instance, so a null value fails requireNotNull
                // with IllegalArgumentException.
                JsonObject(
                    value.entries.associate { (k, v) ->
                        k.toString() to Json.encodeToJsonElement(this, requireNotNull(v) { "Null values not supported" })
                    }
                )
            }
            is List<*> -> {
                JsonArray(value.map { Json.encodeToJsonElement(this, requireNotNull(it) { "Null values not supported" }) })
            }
            else -> throw SerializationException("Unsupported type: ${value::class}")
        }

        jsonEncoder.encodeJsonElement(jsonElement)
    }

    override fun deserialize(decoder: Decoder): Any {
        val jsonDecoder = decoder as? JsonDecoder
            ?: throw SerializationException("This serializer can only be used with JSON")

        val element = jsonDecoder.decodeJsonElement()
        return convertElement(jsonDecoder.json, element)
    }

    fun convertElement(json: Json, jsonElement: JsonElement): Any {
        return when (jsonElement) {
            is JsonPrimitive -> when {
                jsonElement.isString -> jsonElement.content
                jsonElement.booleanOrNull != null -> jsonElement.boolean
                jsonElement.intOrNull != null -> jsonElement.int
                jsonElement.doubleOrNull != null -> jsonElement.double
                else -> throw SerializationException("Unknown primitive type")
            }
            is JsonObject -> jsonElement.mapValues { (_, v) -> convertElement(json, v) }
            is JsonArray -> jsonElement.map { convertElement(json, it) }
            else -> throw SerializationException("Unsupported JSON element")
        }
    }
}
