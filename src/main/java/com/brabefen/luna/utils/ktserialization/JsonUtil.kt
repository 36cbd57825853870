/*
 * Holds two shared Json configurations: a lenient one for network payloads and one that routes
 * contextual Any values through AnySerializer.
 */
package com.brabefen.luna.utils.ktserialization

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

object JsonUtil {
    @JvmStatic
    val networkJson = Json {
        allowTrailingComma = true
        ignoreUnknownKeys = true
        coerceInputValues = true
        // Null properties are left out when encoding.
        explicitNulls = false
    }

    val analyticsJson = Json {
        serializersModule = SerializersModule {
            contextual(
                kClass = Any::class,
                serializer = AnySerializer
            )
        }
    }
}
