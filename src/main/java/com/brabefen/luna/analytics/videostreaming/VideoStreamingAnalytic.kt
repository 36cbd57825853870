/*
 * Builds and sends analytics events for the video streaming feature. The log helpers build a
 * VideoStreamingEventTrackingModel from their arguments plus the device stored by
 * logSetDeviceInfo. They pass it through trackPageEvent to handleTrackingEvent, which drops event
 * ids the page does not define and records a start time for start events. It then calls
 * sendVideoStreamingEventTracking to assemble a LunaEventV2 with default, page and optional
 * attributes and log it. Two pieces of state are shared by all calls, durationStartTimes and
 * currentDeviceInfo, so logSetDeviceInfo should come first and a page's start event should come
 * before its duration event.
 */
package com.brabefen.luna.analytics.videostreaming

import android.telephony.TelephonyManager
import androidx.annotation.VisibleForTesting
import com.brabefen.luna.Luna
import com.brabefen.luna.analytics.LunaEventV2
import com.brabefen.luna.analytics.constants.EventTrackingAttributeKey
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey
import com.brabefen.luna.analytics.videostreaming.model.EventId
import com.brabefen.luna.analytics.videostreaming.model.EventName
import com.brabefen.luna.analytics.videostreaming.model.Scenario
import com.brabefen.luna.analytics.videostreaming.model.VideoStreamingEventModel
import com.brabefen.luna.analytics.videostreaming.model.VideoStreamingPageTracking
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.model.User
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.utils.getDurationInSecond
import com.brabefen.luna.utils.LocaleUtils
import java.time.Instant
import org.slf4j.LoggerFactory

/**
 * A process-wide singleton, so its two mutable fields are shared by every caller of these methods.
 */
object VideoStreamingAnalytic {
    private val logger = LoggerFactory.getLogger(VideoStreamingAnalytic::class.java.simpleName)
    /**
     * Start timestamps in epoch milliseconds, keyed by the start event's id value; written when
     * isStartPage is set and read for duration events. A second start for the same id overwrites
     * the first, and nothing in this object ever removes an entry.
     */
    private val durationStartTimes = mutableMapOf<String, Long>()
    /**
     * Holds the last device given to logSetDeviceInfo; while it is null, the log helpers send an
     * empty serial number and device name.
     */
    private var currentDeviceInfo: LogLockDeviceInfo? = null
    /**
     * Maps a duration event id to the id its start time was stored under, e.g.
     * VIDEO_STREAMING_PAGE_DURATION gives VIDEO_STREAMING_PAGE. The lock connecting duration maps
     * to itself, so its start must be recorded under that same id. Any unmapped id returns an
     * empty string, and when that lookup finds no entry the start time falls back to 0L.
     */
    fun mapDurationToPageId(eventDurationId: EventId): String {
        return when (eventDurationId.value) {
            EventId.VIDEO_STREAMING_PAGE_DURATION.value -> {
                EventId.VIDEO_STREAMING_PAGE.value
            }
            EventId.VIDEO_STREAMING_VOICE_ACTION_BAR_DURATION.value -> {
                EventId.VIDEO_STREAMING_VOICE_ACTION_BAR.value
            }
            EventId.VIDEO_STREAMING_QUICK_RESPONSE_ACTION_BAR_DURATION.value -> {
                EventId.VIDEO_STREAMING_QUICK_RESPONSE_ACTION_BAR.value
            }
            EventId.VIDEO_STREAMING_LOCK_CONNECTING_DURATION.value -> {
                EventId.VIDEO_STREAMING_LOCK_CONNECTING_DURATION.value
            }
            else -> ""
        }
    }
    /**
     * The gate every tracked event passes through: the id must be a key of the page's event map,
     * start events get timestamped, and then the event is sent.
     */
    fun handleTrackingEvent(
        pageEvent: VideoStreamingEventModel,
        eventTrackingModel: VideoStreamingEventTrackingModel
    ) {
        // Only track define event tracking page
        if (!pageEvent.events.keys.contains(eventTrackingModel.eventId)) {
            // An id that is not defined for the page is only logged, so no event is sent and no
            // start time is stored.
            logger.error("Invalid tracking data: event:${eventTrackingModel.eventId?.value}")
            return
        }

        // A start event is timestamped and also sent as an ordinary event, not instead of one.
        if (eventTrackingModel.isStartPage) {
            // we need to record start time for duration tracking event. Then when logging event tracking, we will get it and calculate the duration
            eventTrackingModel.eventId?.let { durationStartTimes[it.value] = System.currentTimeMillis() }
            logger.debug(
                "Video Streaming tracking start record time {}", durationStartTimes
            )
        } else {
            logger.debug("Video Streaming start track")
        }

        sendVideoStreamingEventTracking(pageEvent, eventTrackingModel)
    }

    /**
     * POINT: Track page/event tracking for Video Streaming feature
     * */
    fun trackPageEvent(
        trackingPage: VideoStreamingPageTracking,
        eventTrackingModel: VideoStreamingEventTrackingModel,
    ) {
        // Unwraps the page's event model; this method adds nothing else before
        // handleTrackingEvent.
        handleTrackingEvent(trackingPage.value, eventTrackingModel)
    }

    /**
     * Always reports against VIDEO_STREAMING_PAGE, so the event id must be defined for that page
     * or the event is dropped. Each optional argument is kept only for the event it belongs to and
     * is nulled for every other id.
     */
    fun logEventButtonClicked(
        eventId: EventId,
        status: Boolean = false,
        quickReplyContent: String? = null,
        voiceName: String? = null,
        failReason: String? = null,
    ) {
        trackPageEvent(
            VideoStreamingPageTracking.VIDEO_STREAMING_PAGE,
            VideoStreamingEventTrackingModel(
                eventId = eventId,
                serialNumber = currentDeviceInfo?.serialNumber ?: "",
                deviceName = currentDeviceInfo?.deviceName ?: "",
                status = when (eventId) {
                    // status.toString() gives "true" or "false", so a mic click that uses the
                    // default argument reports "false".
                    EventId.VIDEO_STREAMING_CLICK_MIC -> {
                        status.toString()
                    }
                    else -> {
                        null
                    }
                },
                quickReplyContent = when (eventId) {
                    // Quick reply text is kept only for the quick response item click.
                    EventId.VIDEO_STREAMING_QUICK_RESPONSE_CLICK_ITEM -> {
                        quickReplyContent
                    }
                    else -> {
                        null
                    }
                },

                voiceName = when (eventId) {
                    // The voice name is kept only for the voice item click.
                    EventId.VIDEO_STREAMING_VOICE_CLICK_ITEM -> {
                        voiceName
                    }
                    else -> {
                        null
                    }
                },

                failReason = when (eventId) {
                    // Both lock and unlock failures carry the reason; when failReason is null, the
                    // attribute is simply left out later.
                    EventId.VIDEO_STREAMING_UNLOCK_OPERATION_FAILED,
                    EventId.VIDEO_STREAMING_LOCK_OPERATION_FAILED -> {
                        failReason
                    }
                    else -> {
                        null
                    }
                },
            )
        )
    }

    /**
     * Call this before the log helpers so their events carry the device; the value stays for all
     * later events until it is replaced.
     */
    fun logSetDeviceInfo(deviceInfo: LogLockDeviceInfo) {
        currentDeviceInfo = deviceInfo
    }

    /**
     * Sends an event flagged isDurationTracking. Its duration is computed at send time from the
     * start recorded under mapDurationToPageId(eventId), and isConnectSuccess is attached only
     * when non-null.
     */
    fun logVideoStreamingPageDuration(
        page: VideoStreamingPageTracking,
        eventId: EventId,
        isConnectSuccess: Boolean? = null,
    ) {
        trackPageEvent(
            page,
            VideoStreamingEventTrackingModel(
                eventId = eventId,
                isDurationTracking = true,
                serialNumber = currentDeviceInfo?.serialNumber ?: "",
                deviceName = currentDeviceInfo?.deviceName ?: "",
                isConnectSuccess = isConnectSuccess
            )
        )
    }

    /**
     * Sets isStartPage, so handleTrackingEvent stamps the current time under eventId before
     * sending the event.
     */
    fun logVideoStreamingPageStart(page: VideoStreamingPageTracking, eventId: EventId) {
        trackPageEvent(
            page, VideoStreamingEventTrackingModel(
                eventId = eventId,
                isStartPage = true,
                serialNumber = currentDeviceInfo?.serialNumber ?: "",
                deviceName = currentDeviceInfo?.deviceName ?: "",
            )
        )
    }

    @VisibleForTesting
    fun sendVideoStreamingEventTracking(
        pageEvent: VideoStreamingEventModel,
        eventTrackingModel: VideoStreamingEventTrackingModel
    ) {
        // Resolves the event name from the page's map; if the id has no entry or its name value is
        // null, the whole method does nothing.
        val eventName = pageEvent.events[eventTrackingModel.eventId]?.value
        eventName?.let { name ->
            val event = LunaEventV2(name)
            // Takes the current user's locale language, falling back to the device's current
            // locale when there is no current user or it has no augLocale.
            val language =
                User.currentUser()?.augLocale?.language ?: LocaleUtils.AugLocale(LocaleUtils.currentLocale()).language
            // Falls back to an empty string when the telephony service is unavailable or returns
            // no operator name.
            val carrierName =
                Luna.getApp().getSystemService(TelephonyManager::class.java)?.networkOperatorName
                    ?: ""

            event.putCustomAttribute(
                EventTrackingAttributeKey.EVENT_ID_KEY.value,
                eventTrackingModel.eventId?.value ?: ""
            )

            // The page id and page name are added only when present and not blank.
            pageEvent.pageId.value?.let { pageId ->
                if (pageId.isNotBlank()) {
                    event.putCustomAttribute(
                        EventTrackingAttributeKey.PAGE_ID_KEY.value,
                        pageEvent.pageId.value
                    )
                }
            }

            pageEvent.pageName.value?.let { pageId ->
                if (pageId.isNotBlank()) {
                    event.putCustomAttribute(
                        EventTrackingAttributeKey.PAGE_NAME_KEY.value,
                        pageEvent.pageName.value
                    )
                }
            }

            // The user id is sent as an empty string when the config has none.
            event.putCustomAttribute(
                EventTrackingDefaultAttributeKey.DEFAULT_KEY_USER_ID.value,
                LunaConfig.getConfig().currentUserID ?: ""
            )

            // POINT: SCENARIO FOR LIVE_STREAMING
            event.putCustomAttribute(
                EventTrackingAttributeKey.SCENARIO_KEY.value,
                Scenario.LIVE_STREAMING.value,
            )

            event.putCustomAttribute(
                EventTrackingDefaultAttributeKey.DEFAULT_KEY_INSTALL_ID.value,
                Prefs.getInstallID() ?: ""
            )

            // This is the send instant as an ISO-8601 UTC string, not the recorded page start
            // time.
            event.putCustomAttribute(
                EventTrackingDefaultAttributeKey.DEFAULT_KEY_START_TIME.value,
                Instant.now().toString()
            )

            event.putCustomAttribute(
                EventTrackingDefaultAttributeKey.DEFAULT_KEY_SYSTEM_LANGUAGE.value,
                language
            )

            event.putCustomAttribute(
                EventTrackingDefaultAttributeKey.DEFAULT_KEY_SESSION_ID.value,
                Prefs.getAppSessionId()
            )

            event.putCustomAttribute(
                EventTrackingDefaultAttributeKey.DEFAULT_KEY_APP_BRAND.value,
                "yale"
            )

            event.putCustomAttribute(
                EventTrackingDefaultAttributeKey.DEFAULT_KEY_REGION.value,
                User.currentUser()?.region ?: ""
            )

            event.putCustomAttribute(EventTrackingAttributeKey.EVENT_NAME_KEY.value, name)

            event.putCustomAttribute(EventTrackingDefaultAttributeKey.DEFAULT_KEY_CARRIER.value, carrierName)

            // Optional model fields are added only when non-null; the empty serial number and
            // device name set by the log helpers are not null, so they are still sent.
            eventTrackingModel.serialNumber?.let { event.putCustomAttribute(EventTrackingCustomizeAttributeKey.SERIAL_NUMBER.value, it) }
            eventTrackingModel.deviceName?.let { event.putCustomAttribute(EventTrackingCustomizeAttributeKey.DEVICE_NAME.value, it) }
            eventTrackingModel.status?.let { event.putCustomAttribute(EventTrackingCustomizeAttributeKey.STATUS.value, it) }
            eventTrackingModel.quickReplyContent?.let { event.putCustomAttribute(EventTrackingCustomizeAttributeKey.ITEM_CONTENT.value, it) }
            eventTrackingModel.voiceName?.let { event.putCustomAttribute(EventTrackingCustomizeAttributeKey.VOICE_NAME.value, it) }
            eventTrackingModel.isConnectSuccess?.let { event.putCustomAttribute(EventTrackingCustomizeAttributeKey.CONNECT_STATUS.value, it) }
            eventTrackingModel.failReason?.let { event.putCustomAttribute(EventTrackingCustomizeAttributeKey.FAIL_REASON.value, it) }

            // Compared with true because the flag is nullable; only duration events get a DURATION
            // attribute.
            if (eventTrackingModel.isDurationTracking == true) {
                // With no recorded start the value is 0L, so the duration runs from the epoch. For
                // example, a start stamped at 1,000 ms and sent at 4,500 ms spans 3,500 ms. The
                // start entry stays in place, so a later duration event for the same page measures
                // from the same start.
                val startTime = durationStartTimes[eventTrackingModel.eventId?.let { mapDurationToPageId(it) }] ?: 0L
                val duration = getDurationInSecond(startTime, System.currentTimeMillis(), 2)
                event.putCustomAttribute(EventTrackingCustomizeAttributeKey.DURATION.value, duration)
            }

            // Runs only inside the name block above, after every attribute is attached.
            event.logThis()
        }
    }
}
