/*
 * Holds the per-fabric lock entries of one device and converts them to and from JSON through the
 * shared Gson instance, so field names come from the SerializedName annotations. Parsing goes
 * through the companion factories, which return null instead of throwing.
 */
package com.brabefen.luna.ui.settings.matter.model

import com.brabefen.luna.constants.GsonSingleton
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import org.slf4j.LoggerFactory

data class MatterLockInfo(
    @SerializedName("fabrics")
    val fabrics: List<FabricLockInfo>,
) {

    fun toJsonObject(): JsonObject {
        return GsonSingleton.get().toJsonTree(this).asJsonObject
    }

    fun toJsonString(): String {
        return GsonSingleton.get().toJson(this)
    }

    companion object {
        private val logger = LoggerFactory.getLogger(MatterLockInfo::class.java.simpleName)

        @JvmStatic
        fun createFromJsonObject(jsonObject: JsonObject?): MatterLockInfo? {
            // A null input gives null without logging. Only JsonParseException is caught: it is
            // logged and turned into null, while any other exception still propagates.
            return jsonObject ?.let {
                try {
                    GsonSingleton.get().fromJson(it, MatterLockInfo::class.java)
                } catch (e: JsonParseException) {
                    logger.error("Failed to parse matterLockInfo", e)
                    null
                }
            }
        }

        @JvmStatic
        fun createFromJsonString(json: String?): MatterLockInfo? {
            return json?.let {
                try {
                    GsonSingleton.get().fromJson(it, MatterLockInfo::class.java)
                } catch (e: JsonParseException) {
                    logger.error("Failed to parse matterLockInfo", e)
                    null
                }
            }
        }
    }
}
