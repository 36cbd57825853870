/*
 * Turns a JSON element into a BridgeStatus by deserializing it with the shared Gson instance as
 * the concrete BridgeStatusImpl class.
 */
package com.brabefen.luna.utils.gson.adapters

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.model.BridgeStatus
import com.brabefen.luna.model.BridgeStatusImpl
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Responsible for deserializing a JSON object into a BridgeStatus
 */
class BridgeStatusJsonDeserializer : JsonDeserializer<BridgeStatus> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): BridgeStatus? {
        // A null element yields null, and the supplied context is ignored, so field mapping
        // follows the shared instance's own settings.
        return if (json == null) {
            null
        } else
            GsonSingleton.get().fromJson(json, BridgeStatusImpl::class.java) as BridgeStatus
    }
}
