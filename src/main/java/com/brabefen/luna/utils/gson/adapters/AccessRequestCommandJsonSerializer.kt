/*
 * Converts an AccessRequestCommand into a JSON tree through the shared Gson instance rather than
 * the supplied context, so the output follows that instance's configuration.
 */
package com.brabefen.luna.utils.gson.adapters

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.orchestra.util.model.intf.AccessRequestCommand
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class AccessRequestCommandJsonSerializer : JsonSerializer<AccessRequestCommand> {
    override fun serialize(src: AccessRequestCommand?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return GsonSingleton.get().toJsonTree(src)
    }
}
