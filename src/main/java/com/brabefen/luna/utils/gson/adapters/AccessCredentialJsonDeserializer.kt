/*
 * Turns a JSON element into an AccessCredential by having the shared Gson instance build the
 * concrete AccessCredentialImpl class, so callers receive the interface type.
 */
package com.brabefen.luna.utils.gson.adapters

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.orchestra.util.model.impl.AccessCredentialImpl
import com.brabefen.luna.orchestra.util.model.intf.AccessCredential
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AccessCredentialJsonDeserializer : JsonDeserializer<AccessCredential> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AccessCredential? {
        // A null element yields null, and the supplied context is not used, so field mapping
        // follows the shared instance's own settings.
        return if (json == null) {
            null
        } else
            GsonSingleton.get().fromJson(json, AccessCredentialImpl::class.java) as AccessCredential
    }
}
