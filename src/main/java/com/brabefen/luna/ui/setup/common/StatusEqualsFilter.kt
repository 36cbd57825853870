/*
 * Accepts a JSON message only if its "status" field exists and its string equals the configured
 * status.
 */
package com.brabefen.luna.ui.setup.common

import com.google.gson.JsonObject

class StatusEqualsFilter(private val status: String) : (JsonObject) -> Boolean {
    override fun invoke(it: JsonObject) = it.has("status") && it.get("status").asString == status
}
