/*
 * Builds one analytics event as a map of string attributes and forwards it to FireAnalytics. Each
 * event starts with device and app attributes, which caller-supplied properties can override.
 * Further values are turned into strings, cut to 100 characters, and keyed with spaces changed to
 * underscores. The companion's log helpers create an event, optionally configure it through a
 * receiver block, and send it in one call.
 */
package com.brabefen.luna.analytics

import android.os.Build
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.utils.BrabeFenUtils
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class LunaEvent {
    private val eventName: String
    private val attributeMap: MutableMap<String, String> = mutableMapOf()

    @JvmOverloads
    constructor(eventName: String, initialProperties: Map<String, String>? = null) {
        this.eventName = eventName
        putCustomAttribute("Android_SDK", Build.VERSION.SDK_INT)
        putCustomAttribute("Device", Build.MODEL)
        putCustomAttribute("Manufacturer", Build.MANUFACTURER)
        putCustomAttribute("App_Version", "2025.1.0")
        // These entries are copied directly, so they skip truncation and space replacement. They
        // overwrite the default keys when names collide.
        initialProperties?.let { attributeMap.putAll(it) }
    }

    /**
     * A null value is stored as the text null, since toString is called on the nullable value.
     */
    fun attribute(key: String, value: Any?): LunaEvent = putCustomAttribute(key, value.toString())

    fun attributes(keyVals: Map<String, Any>) {
        keyVals.forEach { (key, value) -> putCustomAttribute(key, value.toString()) }
    }

    fun logThis() {
        // The staging flag is read but does not change what is logged
        Prefs.getRemoteLogStaging()
        FireAnalytics.logEvent(eventName, attributeMap)
    }

    fun putCustomAttribute(key: String, value: String): LunaEvent {
        // Example: a 150-character value is logged in full, and only its first 100 characters are
        // stored.
        val attVal = if (value.length > 100) {
            logger.error("Error - string is too long, will truncate to 100 chars. Logging full here:")
            BrabeFenUtils.logLargeString(logger, value)
            value.substring(0, 100)
        } else {
            value
        }
        // The key Door Lock becomes Door_Lock, and a later put with the same normalized key
        // replaces the earlier value.
        attributeMap[key.replace(" ", "_")] = attVal
        return this
    }

    fun putCustomAttribute(key: String, value: Int): LunaEvent = putCustomAttribute(key, value.toString())

    fun putCustomAttribute(key: String, value: Long): LunaEvent = putCustomAttribute(key, value.toString())

    fun putCustomAttribute(key: String, value: Boolean): LunaEvent = putCustomAttribute(key, value.toString())

    fun putMethod(value: String): LunaEvent = putCustomAttribute("method", value)

    fun putSuccess(success: Boolean): LunaEvent = putCustomAttribute("success", success)

    override fun toString(): String {
        return "LunaEvent{mEventName='$eventName', mMap=${JSONObject(attributeMap)}}"
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(LunaEvent::class.java)

        const val SIGN_UP = "signUp"
        const val LOGIN = "login"
        const val INVITE = "invite"

        const val BRIDGE_SSID_TOKENIZATION_FAILED = "ssid-tokenization-failed"

        @JvmStatic
        fun log(eventName: String) {
            // Passing null resolves to the block overload, so the event is sent with only its
            // default attributes.
            log(eventName, null)
        }

        fun log(eventName: String, block: (LunaEvent.() -> Unit)? = null) {
            val luna = LunaEvent(eventName)
            if (block != null) {
                luna.block()
            }
            luna.logThis()
        }
    }
}
