/*
 * Rebuilds a TimeWindow from JSON by having the shared Gson instance fill the concrete
 * TimeWindowImpl class and returning the interface type.
 */
package com.brabefen.luna.utils.gson.adapters

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.orchestra.util.model.impl.TimeWindowImpl
import com.brabefen.luna.orchestra.util.model.intf.TimeWindow
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class TimeWindowJsonDeserializer : JsonDeserializer<TimeWindow> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): TimeWindow? {
        // Null input gives null, and the context argument goes unused, so field mapping follows
        // the shared instance.
        return if (json == null) {
            null
        } else
            GsonSingleton.get().fromJson(json, TimeWindowImpl::class.java) as TimeWindow
    }
}
