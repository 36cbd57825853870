/*
 * Sends one analytics Event to FireAnalytics.logEvent in two shapes: a flat attribute map and a
 * nested JSON log object. logThis drives the flow: it prepares the event, collects custom
 * attributes from the event, its page and any scenario, and then builds both shapes. Each shape
 * joins three sources: event and page identifiers fixed at construction, device and user defaults
 * computed lazily once, and the custom attributes. With Kotlin's map plus, the right-hand map wins
 * on duplicate keys, so later sources override earlier ones.
 */
package com.brabefen.luna.analytics

import android.os.Build
import android.telephony.TelephonyManager
import com.brabefen.luna.Luna
import com.brabefen.luna.analytics.common.CustomAttributeProvider
import com.brabefen.luna.analytics.common.Event
import com.brabefen.luna.analytics.common.EventLogger
import com.brabefen.luna.analytics.constants.EventTrackingAttributeKey
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.User
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.utils.LocaleUtils
import com.brabefen.luna.constants.GsonSingleton
import com.google.gson.JsonObject
import org.slf4j.LoggerFactory
import java.time.Instant

class LunaEventV3(
    override val event: Event,
    override val customAttr: MutableMap<EventTrackingCustomizeAttributeKey, Any> = mutableMapOf()
) : CustomAttributeProvider, EventLogger {

    companion object {
        /**
         * Added only to the nested log object, so the receiver can tell which attribute layout it
         * holds.
         */
        val logVersionPair = "logVersion" to 3
        private val logger = LoggerFactory.getLogger(LunaEventV3::class.simpleName)
    }

    /**
     * Computed on first access and then cached, so START_TIME and TIMESTAMP record that first
     * access, not construction. A missing user ID, install ID, region or carrier becomes an empty
     * string.
     */
    val defaultAttributes: Map<String, Any> by lazy {
        val currentUserId = LunaConfig.getConfig().currentUserID
        val installID = Prefs.getInstallID()
        val user = User.currentUser()
        val language =
            user?.augLocale?.language ?: LocaleUtils.AugLocale(LocaleUtils.currentLocale()).language
        val regionValue = User.currentUser()?.region
        // The system service can be null, in which case the carrier is sent as an empty string.
        val telephonyManager = Luna.getApp().getSystemService(TelephonyManager::class.java)
        val carrier = telephonyManager?.networkOperatorName
        val attributes = mapOf(
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_USER_ID.value to (currentUserId ?: ""),
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_INSTALL_ID.value to (installID ?: ""),
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_START_TIME.value to Instant.now()
                .toString(),
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_SYSTEM_LANGUAGE.value to language,
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_SESSION_ID.value to Prefs.getAppSessionId(),
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_APP_BRAND.value to "acmelock",
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_REGION.value to (regionValue ?: ""),
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_PLATFORM.value to "Android",
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_MANUFACTURER.value to Build.MANUFACTURER,
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_PHONE_MODEL.value to Build.MODEL,
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_APP_VERSION.value to "2025.1.0",
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_OS_VERSION.value to Build.VERSION.RELEASE,
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_CARRIER.value to (carrier ?: ""),
            EventTrackingDefaultAttributeKey.DEFAULT_KEY_TIMESTAMP.value to System.currentTimeMillis()
        )
        return@lazy attributes
    }

    /**
     * Built eagerly when the object is constructed; the scenario key is present only when the
     * event has a scenario.
     */
    private val baseAttributes: Map<String, String> =
        buildMap {
            put(EventTrackingAttributeKey.EVENT_ID_KEY.value, event.id)
            put(EventTrackingAttributeKey.EVENT_NAME_KEY.value, event.name)
            put(EventTrackingAttributeKey.PAGE_ID_KEY.value, event.page.id)
            put(EventTrackingAttributeKey.PAGE_NAME_KEY.value, event.page.name)
            event.scenario?.let {
                put(EventTrackingAttributeKey.SCENARIO_KEY.value, it.name)
            }
        }

    fun buildAttributes(): Map<String, Any> {
        // On a key clash a default value replaces a base value.
        val defaultMap = baseAttributes + defaultAttributes

        // Enum keys become their string values; if two keys share a value, the later entry wins.
        // Custom values then override defaults and base values in the result.
        val customMap = customAttr.mapKeysTo(mutableMapOf()) { it.key.value }

        return defaultMap + customMap
    }

    /**
     * Nests values instead of flattening them, for example {"logVersion": 3, "default_attribute":
     * {...}, "customize_attribute": {...}} alongside the base keys.
     */
    fun buildLogAttributes(): Map<String, Any> {
        val defaultMap = baseAttributes + logVersionPair +
                ("default_attribute" to defaultAttributes)

        val customMap = customAttr.mapKeysTo(mutableMapOf()) { it.key.value }

        return defaultMap + ("customize_attribute" to customMap)
    }

    override fun logThis() {
        event.buildAttribute()

        // This must run before the two builders, because both of them read customAttr.
        putCustomAttributes(event.customAttr)
        putCustomAttributes(event.page.customAttr)
        event.scenario?.let {
            putCustomAttributes(it.customAttr)
        }

        val firebaseAttr = buildAttributes()
        val logAttribute =
            GsonSingleton.get().toJsonTree(buildLogAttributes()).asJsonObject

        Prefs.getRemoteLogStaging()

        FireAnalytics.logEvent(event.name, firebaseAttr, logAttribute)
    }

    override fun toString(): String {
        return "LunaEventV3{" +
                "mEventName='" + event.name + '\'' +
                ", mCustomAttr=" + customAttr +
                '}'
    }
}
