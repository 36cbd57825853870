/*
 * Builds an AccessRequestStatus from a JSON element's string value and never returns null, using
 * STATUS_NULL when the element is missing.
 */
package com.brabefen.luna.utils.gson.adapters

import com.brabefen.luna.orchestra.util.model.impl.AccessRequestStatus
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AccessRequestStatusJsonDeserializer : JsonDeserializer<AccessRequestStatus> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AccessRequestStatus {
        // asString expects a single value, so a JSON object here throws instead of producing a
        // status.
        return if (json == null) {
            AccessRequestStatus.STATUS_NULL
        } else
            AccessRequestStatus(json.asString)
    }
}
