/*
 * Turns a JSON element into a ServiceProvider by deserializing it with the shared Gson instance as
 * the concrete ServiceProviderImpl class.
 */
package com.brabefen.luna.utils.gson.adapters

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.orchestra.util.model.impl.ServiceProviderImpl
import com.brabefen.luna.orchestra.util.model.intf.ServiceProvider
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ServiceProviderJsonDeserializer : JsonDeserializer<ServiceProvider> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ServiceProvider? {
        // A null element yields null, and the supplied context is ignored, so parsing depends only
        // on the shared instance's own settings.
        return if (json == null) {
            null
        } else
            GsonSingleton.get().fromJson(json, ServiceProviderImpl::class.java) as ServiceProvider
    }
}
