/*
 * Sends one analytics event for an action on the activity feed page. logEvent looks up the event
 * id in the page model's events map and returns without logging when it finds no entry. Otherwise
 * it builds a LunaEventV2 with the mapped name and attaches event, page, user, install, session,
 * locale, region and carrier attributes, then calls logThis. logEventButtonClicked is a shortcut
 * that always passes the activity log page model.
 */
package com.brabefen.luna.analytics.activityfeed

import android.telephony.TelephonyManager
import com.brabefen.luna.Luna
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.analytics.activityfeed.model.ActivityFeedEventModel
import com.brabefen.luna.analytics.activityfeed.model.ActivityFeedPageTracking
import com.brabefen.luna.analytics.activityfeed.model.EventId
import com.brabefen.luna.analytics.activityfeed.model.Scenario
import com.brabefen.luna.analytics.constants.EventTrackingAttributeKey.EVENT_ID_KEY
import com.brabefen.luna.analytics.constants.EventTrackingAttributeKey.EVENT_NAME_KEY
import com.brabefen.luna.analytics.constants.EventTrackingAttributeKey.PAGE_ID_KEY
import com.brabefen.luna.analytics.constants.EventTrackingAttributeKey.PAGE_NAME_KEY
import com.brabefen.luna.analytics.constants.EventTrackingAttributeKey.SCENARIO_KEY
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey.DEFAULT_KEY_APP_BRAND
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey.DEFAULT_KEY_CARRIER
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey.DEFAULT_KEY_INSTALL_ID
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey.DEFAULT_KEY_REGION
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey.DEFAULT_KEY_SESSION_ID
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey.DEFAULT_KEY_START_TIME
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey.DEFAULT_KEY_SYSTEM_LANGUAGE
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey.DEFAULT_KEY_USER_ID
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.User
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.utils.LocaleUtils
import java.time.Instant

object ActivityFeedAnalytic {

    /**
     * Nothing is logged when eventId is null or missing from pageEvent.events. Only ids registered
     * in the page model ever reach the attribute code below.
     */
    fun logEvent(pageEvent: ActivityFeedEventModel, eventId: EventId?) {
        val eventNameStr = pageEvent.events[eventId]?.value ?: return
        LunaEventV2(eventNameStr).apply {
            // Uses the signed-in user's locale language if there is one, and otherwise the
            // device's current locale.
            val currentUserLocale = User.currentUser()?.getAugLocale()?.language
                ?: LocaleUtils.AugLocale(LocaleUtils.currentLocale()).language
            // Uses an empty carrier name when no TelephonyManager service is returned, so the
            // attribute is always present.
            val networkOperator = Luna.getApp().getSystemService(TelephonyManager::class.java)?.networkOperatorName ?: ""

            putCustomAttribute(EVENT_ID_KEY.value, eventId?.value ?: "")

            // Page id and page name are added only when they are non-blank. Every other attribute
            // is always added, with missing values sent as "".
            if (!pageEvent.pageId.value.isNullOrBlank()) {
                putCustomAttribute(PAGE_ID_KEY.value, pageEvent.pageId.value)
            }

            if (!pageEvent.pageName.value.isNullOrBlank()) {
                putCustomAttribute(PAGE_NAME_KEY.value, pageEvent.pageName.value)
            }
            putCustomAttribute(DEFAULT_KEY_USER_ID.value, LunaConfig.getConfig().getCurrentUserID() ?: "")
            putCustomAttribute(SCENARIO_KEY.value, Scenario.ACTIVITY_LOG_PAGE.value)
            putCustomAttribute(DEFAULT_KEY_INSTALL_ID.value, Prefs.getInstallID() ?: "")
            // Holds the moment of logging, not of page entry, as ISO-8601 UTC text from
            // Instant.toString.
            putCustomAttribute(DEFAULT_KEY_START_TIME.value, Instant.now().toString())
            putCustomAttribute(
                DEFAULT_KEY_SYSTEM_LANGUAGE.value,
                currentUserLocale
            )
            putCustomAttribute(DEFAULT_KEY_SESSION_ID.value, Prefs.getAppSessionId())
            // The brand is a fixed literal, the same for every user and page.
            putCustomAttribute(DEFAULT_KEY_APP_BRAND.value, "yale")
            putCustomAttribute(DEFAULT_KEY_REGION.value, User.currentUser()?.getRegion() ?: "")
            // Repeats the name the event was created with, looked up from the map above.
            putCustomAttribute(EVENT_NAME_KEY.value, eventNameStr)
            putCustomAttribute(DEFAULT_KEY_CARRIER.value, networkOperator)
            logThis()
        }
    }

    /**
     * The activity log page maps only ACTIVITY_LOG_PAGE_CLICK_VS_VIDEO, so that is the only id
     * this currently logs.
     */
    fun logEventButtonClicked(eventId: EventId) {
        logEvent(ActivityFeedPageTracking.ACTIVITY_LOG_PAGE.value, eventId)
    }
}
