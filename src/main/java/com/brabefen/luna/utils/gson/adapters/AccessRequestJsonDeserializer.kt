/*
 * Rebuilds an AccessRequest from JSON by having the shared Gson instance fill the concrete
 * AccessRequestImpl class and returning it as the interface type.
 */
package com.brabefen.luna.utils.gson.adapters

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.orchestra.util.model.impl.AccessRequestImpl
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AccessRequestJsonDeserializer : JsonDeserializer<AccessRequest> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AccessRequest? {
        // Null input gives null, and the context argument is never consulted, so parsing relies
        // only on the shared instance's settings.
        return if (json == null) {
            null
        } else
            GsonSingleton.get().fromJson(json, AccessRequestImpl::class.java) as AccessRequest
    }
}
