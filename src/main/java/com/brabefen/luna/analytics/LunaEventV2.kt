/*
 * Builds one analytics event whose attributes keep their numeric and boolean types, then forwards
 * it to FireAnalytics. Each event starts with SDK, device, manufacturer, app version and platform
 * attributes, which initial properties can override. Only string values pass through the
 * 100-character truncation. Typed values are stored as they are, and other types are turned into
 * strings. The companion's log helper creates an event, optionally configures it, and sends it.
 */
package com.brabefen.luna.analytics

import android.os.Build
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.utils.BrabeFenUtils
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class LunaEventV2 {
    private val eventName: String
    private val attributeMap: MutableMap<String, Any> = mutableMapOf()

    @JvmOverloads
    constructor(eventName: String, initialProperties: Map<String, Any>? = null) {
        this.eventName = eventName
        putCustomAttribute("Android_SDK", Build.VERSION.SDK_INT)
        // A null model or manufacturer is stored as an empty string, so these defaults never put
        // null into the map.
        putCustomAttribute("Device", Build.MODEL ?: "")
        putCustomAttribute("Manufacturer", Build.MANUFACTURER ?: "")
        putCustomAttribute("App_Version", "2025.1.0")
        putCustomAttribute("Platform", "android")
        // These entries are copied as given, bypassing truncation, key normalization and type
        // conversion.
        initialProperties?.let { attributeMap.putAll(it) }
    }

    fun logThis() {
        // The staging flag is read but does not change what is logged
        Prefs.getRemoteLogStaging()
        FireAnalytics.logEventForAny(eventName, attributeMap)
    }

    fun putCustomAttribute(key: String, value: String): LunaEventV2 {
        // Example: a 120-character string is logged in full, then stored as its first 100
        // characters.
        val attVal = if (value.length > 100) {
            logger.error("Error - string is too long, will truncate to 100 chars. Logging full here:")
            BrabeFenUtils.logLargeString(logger, value)
            value.substring(0, 100)
        } else {
            value
        }
        attributeMap[key.replace(" ", "_")] = attVal
        return this
    }

    fun putCustomAttributes(keyVals: Map<String, Any>?): LunaEventV2 {
        // A null map is ignored. Int, Long, Boolean and Double values keep their type. Other
        // values are stored through toString without truncation, so a long string added here can
        // exceed 100 characters.
        keyVals?.forEach { (key, value) ->
            if (value is Int || value is Long || value is Boolean || value is Double) {
                attributeMap[key.replace(" ", "_")] = value
            } else {
                attributeMap[key.replace(" ", "_")] = value.toString()
            }
        }
        return this
    }

    /**
     * The typed overloads skip truncation and only replace spaces in the key.
     */
    fun putCustomAttribute(key: String, value: Int): LunaEventV2 {
        attributeMap[key.replace(" ", "_")] = value
        return this
    }

    fun putCustomAttribute(key: String, value: Long): LunaEventV2 {
        attributeMap[key.replace(" ", "_")] = value
        return this
    }

    fun putCustomAttribute(key: String, value: Boolean): LunaEventV2 {
        attributeMap[key.replace(" ", "_")] = value
        return this
    }

    fun putCustomAttribute(key: String, value: Double): LunaEventV2 {
        attributeMap[key.replace(" ", "_")] = value
        return this
    }

    fun putMethod(value: String): LunaEventV2 = putCustomAttribute("method", value)

    fun putSuccess(success: Boolean): LunaEventV2 = putCustomAttribute("success", success)

    override fun toString(): String {
        return "LunaEventV2{mEventName='$eventName', mMap=${JSONObject(attributeMap)}}"
    }

    companion object {
        internal val logger: Logger = LoggerFactory.getLogger(LunaEventV2::class.java)

        fun log(eventName: String, block: (LunaEventV2.() -> Unit)? = null) {
            val luna = LunaEventV2(eventName)
            if (block != null) {
                luna.block()
            }
            luna.logThis()
        }
    }
}
