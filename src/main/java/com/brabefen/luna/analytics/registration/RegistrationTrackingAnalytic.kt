/*
 * Builds registration analytics events and hands them to FireAnalytics. The page-start and
 * button-click entry points wrap their input in a RegistrationTrackingModel and pass through
 * logPageMetric to logRegistrationMetric. That method drops events the page does not define,
 * records a start time for page-start events, and then calls sendRegistrationEventTracking. The
 * send step gathers user, device, session and page attributes into one map and passes both its
 * non-null entries and a grouped JSON copy to FireAnalytics. Start times are kept in the shared
 * eventStartTimes map, so a later duration-tracking event with the same id can compute elapsed
 * time.
 */
package com.brabefen.luna.analytics.registration

import android.os.Build
import android.telephony.TelephonyManager

import androidx.annotation.VisibleForTesting

import com.brabefen.luna.Luna
import com.brabefen.luna.analytics.FireAnalytics
import com.brabefen.luna.analytics.constants.EventTrackingAttributeKey
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationEventModel
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.User
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.utils.getDurationInSecond
import com.brabefen.luna.utils.LocaleUtils
import com.google.gson.JsonObject

import java.time.Instant

import org.slf4j.LoggerFactory

private typealias LunaParamValue = String

object RegistrationTrackingAnalytic {
    private val logger = LoggerFactory.getLogger(RegistrationTrackingAnalytic::class.java.simpleName)
    /**
     * Start time in epoch milliseconds for each event id value, written when a page-start event is
     * logged and read for duration tracking; nothing here removes entries, and a repeated start
     * overwrites the earlier time.
     */
    private val eventStartTimes = mutableMapOf<LunaParamValue, Long>()

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    @VisibleForTesting
    fun sendRegistrationEventTracking(
        pageEvent: RegistrationEventModel,
        eventTrackingModel: RegistrationTrackingModel,
        scenario: String? = null
    ) {
        // The page's events map supplies the event name; if it has no entry for this id, or the
        // entry's value is null, nothing is built or sent.
        pageEvent.events[eventTrackingModel.eventId]?.value?.let { eventName ->
            mutableMapOf<String, Any?>().apply attributes@{
                // Prefers the signed-in user's locale language and falls back to the device's
                // current locale.
                val language = User.currentUser()?.augLocale?.language
                    ?: LocaleUtils.AugLocale(LocaleUtils.currentLocale()).language
                // The service lookup may yield null, in which case the carrier attribute is an
                // empty string.
                val tm = Luna.getApp().getSystemService(TelephonyManager::class.java)
                val carrierName = tm?.networkOperatorName ?: ""
                this[EventTrackingAttributeKey.EVENT_ID_KEY.value] = eventTrackingModel.eventId?.value ?: ""
                // Page id and name are set only when non-blank; unset keys read as null later, so
                // they are left out of both the JSON and the flat map.
                if (pageEvent.pageId.value.isNullOrBlank().not()) {
                    this[EventTrackingAttributeKey.PAGE_ID_KEY.value] = pageEvent.pageId.value
                }
                if (pageEvent.pageName.value.isNullOrBlank().not()) {
                    this[EventTrackingAttributeKey.PAGE_NAME_KEY.value] = pageEvent.pageName.value
                }
                // A null or blank scenario falls back to the registration scenario, so this key is
                // always present.
                if (scenario.isNullOrBlank().not()) {
                    this[EventTrackingAttributeKey.SCENARIO_KEY.value] = scenario
                } else {
                    this[EventTrackingAttributeKey.SCENARIO_KEY.value] = SCENARIO.REGISTRATION.value
                }
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_USER_ID.value] = LunaConfig.getConfig().currentUserID ?: ""
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_INSTALL_ID.value] = Prefs.getInstallID() ?: ""
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_START_TIME.value] = Instant.now().toString()
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_SYSTEM_LANGUAGE.value] = language
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_SESSION_ID.value] = Prefs.getAppSessionId()
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_APP_BRAND.value] = "yale"
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_REGION.value] = User.currentUser()?.region ?: ""
                this[EventTrackingAttributeKey.EVENT_NAME_KEY.value] = eventName
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_CARRIER.value] = carrierName
                if (eventTrackingModel.isDurationTracking) {
                    // Reads the start time from the same key logRegistrationMetric stored it
                    // under; with no recorded start, 0 is used as the start.
                    val startTime = eventStartTimes[eventTrackingModel.eventId?.let { eventKey(it) }] ?: 0L
                    val endTime = System.currentTimeMillis()
                    this[EventTrackingCustomizeAttributeKey.DURATION.value] = getDurationInSecond(
                        startTime,
                        endTime,
                        2
                    )
                }
                if (eventTrackingModel.buttonName.isNullOrBlank().not()) {
                    this[EventTrackingCustomizeAttributeKey.BUTTON_NAME.value] = eventTrackingModel.buttonName
                }

                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_PLATFORM.value] = "Android"
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_OS_VERSION.value] = Build.VERSION.RELEASE
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_APP_VERSION.value] = "2025.1.0"
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_MANUFACTURER.value] = Build.MANUFACTURER
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_PHONE_MODEL.value] = Build.MODEL

                // Epoch milliseconds as a Long, which putTypedAttribute writes as a JSON number,
                // while the start time above is an ISO-8601 string.
                this[EventTrackingDefaultAttributeKey.DEFAULT_KEY_TIMESTAMP.value] = System.currentTimeMillis()

                // Each key goes into the group of the enum it belongs to;
                // EventTrackingAttributeKey entries sit at the top level next to logVersion.
                val eventParamJson = JsonObject().apply {
                    addProperty("logVersion", 3)
                    EventTrackingAttributeKey.entries.forEach {
                        putTypedAttribute(this, it.value,  this@attributes[it.value])
                    }
                }

                JsonObject().apply {
                    EventTrackingDefaultAttributeKey.entries.forEach {
                        putTypedAttribute(this, it.value,  this@attributes[it.value])
                    }
                }.also {
                    eventParamJson.add("default_attribute", it)
                }
                // Customize attributes such as button name and duration form the third group; an
                // enum key with no value in the map is simply omitted.
                JsonObject().apply {
                    EventTrackingCustomizeAttributeKey.entries.forEach {
                        putTypedAttribute(this, it.value,  this@attributes[it.value])
                    }
                }.also {
                    eventParamJson.add("customize_attribute", it)
                }

                // Firebase takes no null values, so keys without a value are left out there.
                @Suppress("UNCHECKED_CAST")
                FireAnalytics.logEvent(eventName, filterValues { it != null } as Map<String, Any>, eventParamJson)
            }
        }
    }

    /**
     * Writes only String, Boolean or Number values; null and any other type are skipped without
     * error, so the key is absent rather than JSON null.
     */
    private fun putTypedAttribute(
        target: JsonObject,
        key: String,
        value: Any?
    ) {
        when (value) {
            is String -> target.addProperty(key, value)
            is Boolean -> target.addProperty(key, value)
            is Number -> target.addProperty(key, value)
        }
    }

    /**
     * Marks the model as a start page so a start time is stored for this event id before the event
     * is sent.
     */
    fun logRegistrationPageStart(
        page: RegistrationPageTracking,
        eventId: RegistrationEventId,
        scenario: String? = null
    ) {
        logPageMetric(page, RegistrationTrackingModel(eventId = eventId, isStartPage = true), scenario)
    }

    /**
     * The button name lands in the customize attribute group when it is non-blank.
     */
    fun logEventButtonClicked(
        page: RegistrationPageTracking,
        eventId: RegistrationEventId,
        buttonName: String,
        scenario: String? = null
    ) {
        logPageMetric(
            page,
            RegistrationTrackingModel(eventId = eventId, buttonName = buttonName),
            scenario
        )
    }

    /**
     * Every id maps to its own value, the same string used as the key when start times are stored.
     */
    private fun eventKey(
        eventDurationId: RegistrationEventId
    ): LunaParamValue {
        return when (eventDurationId.value) {
            else -> eventDurationId.value
        }
    }

    /**
     * All pages take the same branch, handing the page's event model to logRegistrationMetric.
     */
    private fun logPageMetric(
        trackingPage: RegistrationPageTracking,
        eventTrackingModel: RegistrationTrackingModel,
        scenario: String? = null
    ) {
        when (trackingPage) {
            else -> logRegistrationMetric(trackingPage.value, eventTrackingModel, scenario)
        }
    }

    internal fun logRegistrationMetric(
        pageEvent: RegistrationEventModel,
        eventTrackingModel: RegistrationTrackingModel,
        scenario: String? = null
    ) {
        // Rejects ids missing from the page's events map, including a null id unless the map holds
        // a null key, and sends nothing for them.
        if (pageEvent.events.keys.contains(eventTrackingModel.eventId).not()) {
            logger.error("Invalid tracking data: event:${eventTrackingModel.eventId?.value}")
            return
        }

        if (eventTrackingModel.isStartPage) {
            // Only start-page events store a time, keyed by the id value; a null id stores
            // nothing.
            eventTrackingModel.eventId?.value?.let { eventStartTimes.put(it, System.currentTimeMillis()) }
            logger.debug("Registration tracking start record time {}", eventStartTimes)
        } else {
            logger.debug("Registration start track")
        }
        sendRegistrationEventTracking(pageEvent, eventTrackingModel, scenario)
    }
}
