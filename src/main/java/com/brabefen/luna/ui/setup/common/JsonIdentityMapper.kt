/*
 * Mapping function that returns the very JsonObject it receives, unchanged.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject

object JsonIdentityMapper : (JsonObject) -> JsonObject {
    override fun invoke(jsonObject: JsonObject): JsonObject {
        return jsonObject
    }
}
