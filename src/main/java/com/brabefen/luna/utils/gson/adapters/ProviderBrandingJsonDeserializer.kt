/*
 * Rebuilds a ProviderBranding from JSON by letting the shared Gson instance fill the concrete
 * ProviderBrandingImpl class, then returning it as the interface.
 */
package com.brabefen.luna.utils.gson.adapters

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.orchestra.util.model.impl.ProviderBrandingImpl
import com.brabefen.luna.orchestra.util.model.intf.ProviderBranding
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ProviderBrandingJsonDeserializer : JsonDeserializer<ProviderBranding> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ProviderBranding? {
        // A null element gives null, and the passed context is not used, so nested fields follow
        // the shared instance's configuration.
        return if (json == null) {
            null
        } else
            GsonSingleton.get().fromJson(json, ProviderBrandingImpl::class.java) as ProviderBranding
    }
}
