/*
 * Builds and sends analytics events for the screens of a device setup flow. Callers first store
 * the device being set up with logSetDeviceInfo, then build an EventTrackingModel with
 * createEventData or one of the generate helpers, and pass it with a page model to
 * logSetupMetricAllDevices or to one of the lock-only deprecated entry points. Validation drops
 * events whose id is not listed for the page, and on the lock paths also drops events for a stored
 * device that is not a lock. Page-view events store a start time that duration events later find
 * through getPageIdForDuration. sendLockEventTracking puts every attribute in one flat map, splits
 * it by key enum into nested JSON, and passes both to FireAnalytics.
 */
package com.brabefen.luna.analytics.setupDevicesEvent

import android.os.Build
import android.telephony.TelephonyManager

import androidx.annotation.VisibleForTesting

import com.brabefen.luna.Luna
import com.brabefen.luna.analytics.FireAnalytics
import com.brabefen.luna.analytics.constants.EventTrackingAttributeKey
import com.brabefen.luna.analytics.constants.EventTrackingCustomizeAttributeKey
import com.brabefen.luna.analytics.constants.EventTrackingDefaultAttributeKey
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventName
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventTrackingModel
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.analytics.setupDevicesEvent.model.SCENARIO
import com.brabefen.luna.analytics.setupDevicesEvent.model.SetupDevicesEventModel
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.constants.SetupResourceDeviceTypes
import com.brabefen.luna.model.User
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.utils.getDurationInSecond
import com.brabefen.luna.utils.LocaleUtils
import com.google.gson.JsonObject

import java.time.Instant

import kotlin.jvm.JvmStatic

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Singleton [SetupDevicesFlowAnalytic] to track event
 */

object SetupDevicesFlowAnalytic {

    /**
     * Named by the simple class name, so log lines carry the object's short name rather than the
     * package path.
     */
    private val logger = LoggerFactory.getLogger(SetupDevicesFlowAnalytic::class.java.simpleName)
    /**
     * Written only by the deprecated logSetupMetric overload that takes a PageTracking, and reset
     * to null by clearLockTrackingData, which runs on every rejected event and after
     * logEventPageDuration.
     */
    private var currentTrackingPage: PageTracking? = null

    /**
     * Set by logSetDeviceInfo and cleared by logClearDeviceInfo. It is read each time a model is
     * built, to fill serialNumber and deviceName, and by the lock check in the deprecated
     * logSetupMetric. Models built before it is set carry null for both fields, and those fields
     * are then left out of the payload.
     */
    private var currentDeviceInfo: LogLockDeviceInfo? = null

    /**
     * Returns the stored device info, or null when none is set or it has been cleared.
     */
    fun getDeviceInfo(): LogLockDeviceInfo? {
        return currentDeviceInfo
    }

    @JvmStatic
    fun getCurrentTrackingPage(): PageTracking? {
        return currentTrackingPage
    }

    const val TRACKING_DEFAULT_VALUE = 100000
    /**
     * Maps an event id's value to the epoch milliseconds at which a startPage event with that id
     * was logged. A later start of the same id overwrites the entry, and no method here removes
     * entries, so they remain until the process ends.
     */
    private var trackingStartTimes = mutableMapOf<String, Long>()

    /**
     * [logSetDeviceInfo]
     * Existing function to provide detail of a device that user is setting up.
     */
    fun logSetDeviceInfo(deviceInfo: LogLockDeviceInfo) {
        // Replaces any earlier device. Later models take their serial number and name from this
        // object, and the lock check reads its deviceType.
        currentDeviceInfo = deviceInfo
    }

    /**
     * [logClearDeviceInfo]
     * Existing function to clear current device information.
     */
    @JvmStatic
    fun logClearDeviceInfo() {
        // With no device stored, the lock check in logSetupMetric lets every event through to
        // logSetupMetricAllDevices.
        currentDeviceInfo = null
    }

    /**
     * Entry point for all deprecated lock helpers below.
     */
    @Deprecated("This method only log events for Locks (v1).")
    fun logSetupMetric(trackingPage: PageTracking, eventTrackingModel: EventTrackingModel) {
        // Set before validation. If validation then rejects the event, clearLockTrackingData
        // resets it to null, so a rejected event leaves no current page behind.
        currentTrackingPage = trackingPage
        // trackingPage.value supplies the SetupDevicesEventModel that lists the page's valid event
        // ids and its page id and name.
        logSetupMetric(pageEvent = trackingPage.value, eventTrackingModel = eventTrackingModel)
    }

    /**
     * [logEventButtonClicked]
     * Deprecate function to track user actions on the button clicked
     */
    @Deprecated("This method only log events for Locks (v1).")
    @JvmStatic
    fun logEventButtonClicked(page: PageTracking, eventId: EventId?, buttonName: String) {
        // Neither startPage nor durationTracking is set, so a click records no start time and
        // sends no duration.
        val eventTrackingModel = EventTrackingModel().also {
            it.eventId = eventId
            it.flowIdTracking = true
            it.scenario = SCENARIO.LOCK_SET_UP.value
            it.buttonName = buttonName
            it.serialNumber = currentDeviceInfo?.serialNumber
            it.deviceName = currentDeviceInfo?.deviceName
        }
        // Goes through the PageTracking overload, so currentTrackingPage becomes this page.
        logSetupMetric(trackingPage = page, eventTrackingModel = eventTrackingModel)
    }

    /**
     * Not deprecated itself, but it routes through the deprecated logSetupMetric, so the lock
     * check still applies to the caller's model.
     */
    @JvmStatic
    fun logEventButtonClicked(page: PageTracking, eventModel: EventTrackingModel) {
        logSetupMetric(trackingPage = page, eventTrackingModel = eventModel)
    }

    /**
     * [logEventPageStart]
     * Deprecate function to track page view
     */
    @Deprecated("This method only log events for Locks (v1).")
    @JvmStatic
    fun logEventPageStart(page: PageTracking, eventId: EventId) {
        // The model has startPage = true, so logSetupMetricAllDevices stores the current time
        // under eventId.value for a later duration event to read.
        val eventTrackingModel = generateEventDataPageStart(eventId)
        logSetupMetric(trackingPage = page, eventTrackingModel = eventTrackingModel)
    }

    /**
     * Sends the caller's model as given. A start time is recorded only if the caller set
     * startPage.
     */
    @Deprecated("This method only log events for Locks (v1).")
    @JvmStatic
    fun logEventPageStart(page: PageTracking, eventModel: EventTrackingModel) {
        logSetupMetric(trackingPage = page, eventTrackingModel = eventModel)
    }

    /**
     * [logEventPageDuration]
     * Deprecate function to track page duration when exiting a page and also clear the current tracking page.
     */
    @Deprecated("This method only log events for Locks (v1).")
    @JvmStatic
    fun logEventPageDuration(page: PageTracking, eventId: EventId) {
        // durationTracking = true makes sendLockEventTracking look up the start time of the page
        // mapped from this id and attach a duration.
        val eventTrackingModel = EventTrackingModel().also {
            it.eventId = eventId
            it.flowIdTracking = true
            it.durationTracking = true
            it.scenario = SCENARIO.LOCK_SET_UP.value
            it.serialNumber = currentDeviceInfo?.serialNumber
            it.deviceName = currentDeviceInfo?.deviceName
        }
        logSetupMetric(trackingPage = page, eventTrackingModel = eventTrackingModel)
        // Runs after the event is sent, so currentTrackingPage is already this page while the
        // event is built and is null afterwards. Device info and stored start times stay in place.
        clearLockTrackingData()
    }

    /**
     * [logEventPageDurationKeepCurrentPage]
     * Deprecate function to track page duration when exiting a page but keeps the current tracking page
     */
    @Deprecated("This method only log events for Locks (v1).")
    @JvmStatic
    fun logEventPageDurationKeepCurrentPage(page: PageTracking, eventId: EventId) {
        // Same model as logEventPageDuration, but currentTrackingPage keeps this page afterwards,
        // for flows where the user stays on the same page.
        val eventTrackingModel = EventTrackingModel().also {
            it.eventId = eventId
            it.flowIdTracking = true
            it.durationTracking = true
            it.scenario = SCENARIO.LOCK_SET_UP.value
            it.serialNumber = currentDeviceInfo?.serialNumber
            it.deviceName = currentDeviceInfo?.deviceName
        }
        logSetupMetric(trackingPage = page, eventTrackingModel = eventTrackingModel)
    }

    /**
     * Only nulls the current page. currentDeviceInfo and trackingStartTimes are not touched.
     */
    @VisibleForTesting
    fun clearLockTrackingData() {
        currentTrackingPage = null
    }

    // This method only log events for locks (v1). For log events for all device, use logSetupMetricAllDevices
    @JvmStatic
    @Deprecated("This method only log events for Locks (v1). Using logSetupMetricAllDevices() to log events for all devices")
    fun logSetupMetric(pageEvent: SetupDevicesEventModel, eventTrackingModel: EventTrackingModel) {
        // A null device passes. Only a stored device whose type is not LOCK is rejected. Example:
        // after logSetDeviceInfo with a non-lock device type, every event sent this way is logged
        // at debug level and dropped until logClearDeviceInfo is called.
        if (currentDeviceInfo != null && currentDeviceInfo?.deviceType != SetupResourceDeviceTypes.LOCK) {
            logger.debug("Invalid LOCK tracking data: event:" + eventTrackingModel.eventId?.value)
            clearLockTrackingData()
            return
        }
        // Events that pass the lock check go through the same validation and sending as all other
        // devices.
        logSetupMetricAllDevices(pageEvent, eventTrackingModel)
    }

    // Event tracking implementation for all devices
    fun logSetupMetricAllDevices(pageEvent: SetupDevicesEventModel, eventTrackingModel: EventTrackingModel) {
        // The event id must be a key of the page's events map. A null id, or one defined for
        // another page, is logged at debug level, clears the current page and is not sent.
        if (!pageEvent.events.keys.contains(eventTrackingModel.eventId)) {
            logger.debug("Invalid tracking data: event:" + eventTrackingModel.eventId?.value)
            clearLockTrackingData()
            return
        }
        // startPage is a nullable Boolean, so only an explicit true records a time. The key is
        // eventId.value, which is the value getPageIdForDuration returns for the matching duration
        // id.
        if (eventTrackingModel.startPage == true) {
            eventTrackingModel.eventId?.let { trackingStartTimes[it.value] = System.currentTimeMillis() }
        }
        // Logs the whole start-time map at info level on every accepted event, not only when a
        // time was recorded.
        logger.info("Lock tracking start record time $trackingStartTimes")
        // Runs after the start time is stored, so a model with both startPage and durationTracking
        // set would measure from the time just recorded.
        sendLockEventTracking(pageEvent, eventTrackingModel)
    }

    /**
     * Also callable directly from tests. A direct call skips the event-id check in
     * logSetupMetricAllDevices and records no start time.
     */
    @VisibleForTesting
    fun sendLockEventTracking(pageEvent: SetupDevicesEventModel, eventTrackingModel: EventTrackingModel) {
        // The event name comes from the page's events map. If the id is not mapped, the method
        // returns without sending anything.
        val eventName = pageEvent.events[eventTrackingModel.eventId]?.value ?: return
        // Holds every attribute, keyed by the value strings of the three key enums. It is sent as
        // the flat attribute map and also read below to fill the JSON groups.
        val eventTrackingSystem = LinkedHashMap<String, Any>()
        // Prefers the language of the logged-in user's stored locale and falls back to the
        // device's current locale, wrapped in LocaleUtils.AugLocale.
        val augLocale = (User.currentUser()?.augLocale?.language ?: LocaleUtils.AugLocale(LocaleUtils.currentLocale()).language)
        val sessionId = Prefs.getAppSessionId()
        // getSystemService can return null, for example on devices without telephony support. The
        // carrier name then becomes an empty string.
        val tm = Luna.getApp().getSystemService(TelephonyManager::class.java)
        val carrier = if (tm != null) tm.networkOperatorName else ""
        // A null event id is written as an empty string, so EVENT_ID_KEY is always present as a
        // String.
        eventTrackingSystem[EventTrackingAttributeKey.EVENT_ID_KEY.value] = eventTrackingModel.eventId?.value ?: ""
        // Page id and page name are added only when non-blank. A missing key is later read as null
        // by addTypedProperty and left out of the JSON.
        if (!pageEvent.pageId.value.isNullOrBlank()) {
            eventTrackingSystem[EventTrackingAttributeKey.PAGE_ID_KEY.value] = pageEvent.pageId.value
        }
        if (!pageEvent.pageName.value.isNullOrBlank()) {
            eventTrackingSystem[EventTrackingAttributeKey.PAGE_NAME_KEY.value] = pageEvent.pageName.value
        }
        // User id and install id fall back to an empty string, so these keys are always present
        // even when signed out or not yet set.
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_USER_ID.value] = LunaConfig.getConfig().currentUserID ?: ""
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_INSTALL_ID.value] = Prefs.getInstallID() ?: ""
        // Instant.toString gives an ISO-8601 UTC string taken when the event is built. The numeric
        // TIMESTAMP further down is a separate epoch-millisecond value.
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_START_TIME.value] = Instant.now().toString()
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_SYSTEM_LANGUAGE.value] = augLocale
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_SESSION_ID.value] = sessionId
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_APP_BRAND.value] = "examplebrand"
        // Region reads the current user again and is an empty string when nobody is signed in.
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_REGION.value] = User.currentUser()?.region ?: ""
        eventTrackingSystem[EventTrackingAttributeKey.EVENT_NAME_KEY.value] = eventName
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_CARRIER.value] = carrier
        // Each optional model field is added only when non-null. The casts to String hold because
        // these fields are only ever set from String values.
        eventTrackingModel.status?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.STATUS.value] = eventTrackingModel.status.toString()
        }
        eventTrackingModel.serialNumber?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.SERIAL_NUMBER.value] = eventTrackingModel.serialNumber as String
        }
        eventTrackingModel.buttonName?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.BUTTON_NAME.value] = eventTrackingModel.buttonName as String
        }
        eventTrackingModel.deviceName?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.DEVICE_NAME.value] = eventTrackingModel.deviceName as String
        }
        eventTrackingModel.scenario?.let {
            eventTrackingSystem[EventTrackingAttributeKey.SCENARIO_KEY.value] = eventTrackingModel.scenario as String
        }
        // Only an explicit true adds a duration. The map key is the page id mapped from this
        // duration id. Example: KEYCHAIN_PAGE_DURATION maps to KEYCHAIN_PAGE_EXPOSURE. If that
        // page's start was stored at 1 000 ms and now is 4 500 ms, getDurationInSecond receives 1
        // 000, 4 500 and 2.
        if (eventTrackingModel.durationTracking == true) {
            // Despite its name, the value looked up is a start timestamp in milliseconds. A null
            // id, or an id that falls to the empty-string branch of getPageIdForDuration, finds no
            // stored start, so 0L is passed as the start.
            val durationSeconds = trackingStartTimes[eventTrackingModel.eventId?.let { getPageIdForDuration(it) }] ?: 0L
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.DURATION.value] =
                getDurationInSecond(durationSeconds, System.currentTimeMillis(), 2)
        }
        if (eventTrackingModel.flowIdTracking == true) {
            // The flow id is read from Prefs at send time, so every event sent between changes of
            // that stored value carries the same id.
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.FLOW_ID.value] = Prefs.getFlowIdLockEventTracking().toString()
        }
        eventTrackingModel.descriptionText?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.DESCRIPTION_TEXT.value] = eventTrackingModel.descriptionText as String
        }
        eventTrackingModel.serialNumberInput?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.SERIAL_NUMBER_INPUT.value] = eventTrackingModel.serialNumberInput as String
        }
        eventTrackingModel.statusContent?.let {
            // Uses the same STATUS key as status above, so when both fields are set, this later
            // statusContent value is the one sent.
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.STATUS.value] = eventTrackingModel.statusContent as String
        }
        eventTrackingModel.houseName?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.HOUSE_NAME.value] = eventTrackingModel.houseName as String
        }
        eventTrackingModel.guestList?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.GUEST_LIST.value] = eventTrackingModel.guestList as String
        }
        eventTrackingModel.emailAddress?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.EMAIL_ADDRESS.value] = eventTrackingModel.emailAddress as String
        }
        eventTrackingModel.loadingState?.let {
            eventTrackingSystem[EventTrackingCustomizeAttributeKey.LOADING_STATE.value] = eventTrackingModel.loadingState as String
        }
        // Platform, OS release, manufacturer and model come from android.os.Build and are the same
        // for every event on a device.
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_PLATFORM.value] = "Android"
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_OS_VERSION.value] = Build.VERSION.RELEASE
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_APP_VERSION.value] = "2025.1.0"
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_MANUFACTURER.value] = Build.MANUFACTURER
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_PHONE_MODEL.value] = Build.MODEL
        // Stored as a Long, so addTypedProperty writes it to the JSON as a number.
        eventTrackingSystem[EventTrackingDefaultAttributeKey.DEFAULT_KEY_TIMESTAMP.value] = System.currentTimeMillis()

        // JSON layout: a top-level logVersion of 3 plus every EventTrackingAttributeKey attribute,
        // then nested default_attribute and customize_attribute objects. Which enum a key belongs
        // to decides where its value goes.
        val customEvent = JsonObject()
        customEvent.addProperty("logVersion", 3)
        // Iterates every entry of the enum, not only the keys that were set. Absent keys read as
        // null and are skipped by addTypedProperty.
        EventTrackingAttributeKey.entries.forEach { key->
            this.addTypedProperty(customEvent, key.value, eventTrackingSystem[key.value])
        }

        val defaultAttribute = JsonObject()
        EventTrackingDefaultAttributeKey.entries.forEach { key->
            this.addTypedProperty(defaultAttribute, key.value, eventTrackingSystem[key.value])
        }
        // The default group is attached after the top-level keys. Its JSON key does not come from
        // any of the enums.
        customEvent.add("default_attribute", defaultAttribute)

        val customizedAttribute = JsonObject()
        EventTrackingCustomizeAttributeKey.entries.forEach { key->
            this.addTypedProperty(customizedAttribute, key.value, eventTrackingSystem[key.value])
        }
        customEvent.add("customize_attribute", customizedAttribute)

        // The same event goes out twice over: as the flat attribute map and as the structured
        // JSON, under the name taken from the page model.
        FireAnalytics.logEvent(eventName, eventTrackingSystem, customEvent)
    }

    // New implement for all device setting up using new scenario: DEVICE_SETUP
    fun createEventData(event: EventId, eventTrigger: TrackingEventTrigger): EventTrackingModel {
        // All triggers start from the DEVICE_SET_UP scenario with the flow id flag and the stored
        // device's serial number and name. The trigger then adds only its own fields.
        val eventTrackingModel: EventTrackingModel = generateCommonEventDataForDeviceSetup(event)
        when(eventTrigger) {
            // Page exit enables duration tracking, so the id passed in should be a duration id
            // that getPageIdForDuration maps to the page whose start was recorded.
            TrackingEventTrigger.PageExit -> {
                eventTrackingModel.durationTracking = true
            }
            is TrackingEventTrigger.ButtonClick -> {
                // A null button name leaves buttonName unset, so no BUTTON_NAME attribute is sent.
                if (eventTrigger.trackingEventButton.buttonName != null) {
                    eventTrackingModel.buttonName = eventTrigger.trackingEventButton.buttonName
                }
            }
            is TrackingEventTrigger.PageView -> {
                // Page view sets startPage, so logging it records the start time that the matching
                // exit event reads. A null descriptionText leaves that attribute out.
                eventTrackingModel.also {
                    it.startPage = true
                    it.descriptionText = eventTrigger.descriptionText
                }
            }
        }
        return eventTrackingModel
    }

    /**
     * Reads currentDeviceInfo when called, so logSetDeviceInfo must come first for the serial
     * number and device name to be filled.
     */
    fun generateCommonEventDataForDeviceSetup(eventId: EventId): EventTrackingModel {
        return EventTrackingModel().also {
            it.eventId = eventId
            it.flowIdTracking = true
            it.serialNumber = currentDeviceInfo?.serialNumber
            it.deviceName = currentDeviceInfo?.deviceName
            it.scenario = SCENARIO.DEVICE_SET_UP.value
        }
    }

    /**
     * Builds a LOCK_SET_UP model. Neither startPage nor durationTracking is set, so it produces
     * neither a start time nor a duration.
     */
    fun generateEventButtonClicked(eventId: EventId, buttonName: String? = null) : EventTrackingModel {
        return EventTrackingModel().also {
            it.eventId = eventId
            it.flowIdTracking = true
            it.scenario = SCENARIO.LOCK_SET_UP.value
            it.buttonName = buttonName
            it.serialNumber = currentDeviceInfo?.serialNumber
            it.deviceName = currentDeviceInfo?.deviceName
        }
    }

    /**
     * Builds a LOCK_SET_UP model with startPage = true. Logging it stores the start time for this
     * id.
     */
    fun generateEventDataPageStart(eventId: EventId) : EventTrackingModel {
        return EventTrackingModel().also {
            it.eventId = eventId
            it.flowIdTracking = true
            it.startPage = true
            it.scenario = SCENARIO.LOCK_SET_UP.value
            it.serialNumber = currentDeviceInfo?.serialNumber
            it.deviceName = currentDeviceInfo?.deviceName
        }
    }

    /**
     * Only String, Boolean and Number values are written. Null or any other type is skipped
     * without error, so the key is simply missing from that JSON object.
     */
    private fun addTypedProperty(jsonObject: JsonObject, key: String, value: Any?) {
        when (value) {
            is String -> jsonObject.addProperty(key, value)
            is Boolean -> jsonObject.addProperty(key, value)
            is Number -> jsonObject.addProperty(key, value)
        }
    }

    /**
     * Maps a duration event id to the id under which its page's start time was stored. Ids under
     * the two grouped comments near the end map to themselves, except that their duration ids map
     * to the page id. Any id not listed falls to else and yields an empty string as the lookup
     * key.
     */
    private fun getPageIdForDuration(eventDurationId: EventId) : String {
        return when (eventDurationId.value) {
            EventId.KEYCHAIN_PAGE_DURATION.value -> EventId.KEYCHAIN_PAGE_EXPOSURE.value
            EventId.DEVICE_FOUND_PAGE_DURATION.value -> EventId.DEVICE_FOUND_PAGE.value
            EventId.INSTALLATION_PAGE_DURATION.value -> EventId.INSTALLATION_PAGE.value
            EventId.INSTALL_MODULE_PAGE_DURATION.value -> EventId.INSTALL_MODULE_PAGE.value
            EventId.BEGIN_SET_UP_PAGE_DURATION.value -> EventId.BEGIN_SET_UP_PAGE.value
            EventId.SCANNING_DEVICE_PAGE_DURATION.value -> EventId.SCANNING_DEVICE_PAGE.value
            EventId.SELECT_HOUSE_PAGE_DURATION.value -> EventId.SELECT_HOUSE_PAGE.value
            EventId.CREATE_NEW_HOUSE_PAGE_DURATION.value -> EventId.CREATE_NEW_HOUSE_PAGE.value
            EventId.CHOOSE_USER_ACCESS_PAGE_DURATION.value -> EventId.CHOOSE_USER_ACCESS_PAGE.value
            EventId.REGISTERING_DEVICE_PAGE_DURATION.value -> EventId.REGISTERING_DEVICE_PAGE.value
            EventId.CHECK_MODULE_REGISTRATION_LOADING_DURATION.value -> EventId.CHECK_MODULE_REGISTRATION_LOADING_PAGE.value
            EventId.MODULE_ERROR_PAGE_DURATION.value -> EventId.MODULE_ERROR_PAGE.value
            EventId.REGISTER_MODULE_PAGE_DURATION.value -> EventId.REGISTER_MODULE_PAGE.value
            EventId.MODULE_REGISTERED_SUCCESS_PAGE_DURATION.value -> EventId.MODULE_REGISTERED_SUCCESS_PAGE.value
            EventId.LOCK_SET_UP_COMPLETE_PAGE_DURATION.value -> EventId.LOCK_SET_UP_COMPLETE_PAGE.value
            EventId.SCAN_QR_CODE_PAGE_DURATION.value -> EventId.SCAN_QR_CODE_PAGE.value
            EventId.ENTER_SERIAL_NUMBER_PAGE_DURATION.value -> EventId.ENTER_SERIAL_NUMBER_PAGE.value
            EventId.CHOOSE_YOUR_DEVICE_PAGE_DURATION.value -> EventId.CHOOSE_YOUR_DEVICE_PAGE.value
            EventId.DEVICE_FOUND_INSTALLATION_OPTIONAL_DURATION.value -> EventId.DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE.value
            EventId.DEVICE_FOUND_INSTALLATION_MANDATORY_DURATION.value -> EventId.DEVICE_FOUND_INSTALLATION_MANDATORY_PAGE.value
            EventId.BEGIN_SETUP_PAGE_DURATION.value -> EventId.BEGIN_SETUP_PAGE.value
            EventId.SCANNING_FOR_DEVICE_LOADING_PAGE_DURATION.value -> EventId.SCANNING_FOR_DEVICE_LOADING_PAGE.value
            EventId.HOUSE_SELECT_PAGE_DURATION.value -> EventId.HOUSE_SELECT_PAGE.value
            EventId.CREATE_NEW_HOUSE_PAGE_DURATION_LUWU.value -> EventId.CREATE_NEW_HOUSE_PAGE_LUWU.value
            EventId.NAME_DEVICE_PAGE_DURATION.value -> EventId.NAME_DEVICE_PAGE.value
            EventId.ADD_USER_PAGE_DURATION.value -> EventId.ADD_USER_PAGE.value
            EventId.CHECKING_HOUSE_LOADING_PAGE_DURATION.value -> EventId.CHECKING_HOUSE_LOADING_PAGE.value
            EventId.REGISTER_DEVICE_LOADING_PAGE_DURATION.value -> EventId.REGISTER_DEVICE_LOADING_PAGE.value
            EventId.CONFIGURE_LOADING_PAGE_DURATION.value -> EventId.CONFIGURE_LOADING_PAGE.value
            EventId.CHECKING_MODULE_REGISTRATION_PAGE_DURATION.value -> EventId.CHECKING_MODULE_REGISTRATION_PAGE.value
            EventId.DEVICE_SETUP_COMPLETED_PAGE_DURATION.value -> EventId.DEVICE_SETUP_COMPLETED_PAGE.value
            EventId.INFORMATION_COMPLETING_PAGE_DURATION.value -> EventId.INFORMATION_COMPLETING_PAGE.value
            EventId.DEVICE_FOUND_BRIDGE_PAGE_DURATION.value -> EventId.DEVICE_FOUND_BRIDGE_PAGE.value
            EventId.ALREADY_HAVE_LOCK_CHECKING_PAGE_DURATION.value -> EventId.ALREADY_HAVE_LOCK_CHECKING_PAGE.value
            EventId.BRIDGE_INSTALLATION_CORONADO_PAGE_DURATION.value -> EventId.BRIDGE_INSTALLATION_CORONADO_PAGE.value
            EventId.BRIDGE_INSTALLATION_CANCRI_PAGE1_DURATION.value -> EventId.BRIDGE_INSTALLATION_CANCRI_PAGE1.value
            EventId.BRIDGE_INSTALLATION_CANCRI_PAGE2_DURATION.value -> EventId.BRIDGE_INSTALLATION_CANCRI_PAGE2.value
            EventId.WIFI_SETUP_BEGIN_PAGE_1_DURATION.value -> EventId.WIFI_SETUP_BEGIN_PAGE_1.value
            EventId.WIFI_SETUP_BEGIN_PAGE_2_DURATION.value -> EventId.WIFI_SETUP_BEGIN_PAGE_2.value
            EventId.WIFI_SETUP_BEGIN_PAGE_3_DURATION.value -> EventId.WIFI_SETUP_BEGIN_PAGE_3.value
            EventId.DETERMINATOR_BEGIN_PAGE_DURATION.value -> EventId.DETERMINATOR_BEGIN_PAGE.value
            EventId.DETERMINATOR_COMPLETE_PAGE_DURATION.value -> EventId.DETERMINATOR_COMPLETE_PAGE.value
            EventId.SELECT_WIFI_MODE_PAGE_1_DURATION.value -> EventId.SELECT_WIFI_MODE_PAGE_1.value
            EventId.BUILTIN_WIFI_PERMISSION_PAGE_DURATION.value -> EventId.BUILTIN_WIFI_PERMISSION_PAGE.value
            EventId.BRIDGE_BEGIN_SETUP_WIFI_PAGE_1_DURATION.value -> EventId.BRIDGE_BEGIN_SETUP_WIFI_PAGE_1.value
            EventId.BRIDGE_BEGIN_SETUP_WIFI_PAGE_2_DURATION.value -> EventId.BRIDGE_BEGIN_SETUP_WIFI_PAGE_2.value
            EventId.BRIDGE_PERMISSION_PAGE_DURATION.value -> EventId.BRIDGE_PERMISSION_PAGE.value
            EventId.BRIDGE_WIFI_PASSWORD_PAGE_DURATION.value -> EventId.BRIDGE_WIFI_PASSWORD_PAGE.value
            EventId.BRIDGE_WIFI_SELECT_PAGE_DURATION.value -> EventId.BRIDGE_WIFI_SELECT_PAGE.value
            EventId.BRIDGE_WIFI_COMPLETE_PAGE_DURATION.value -> EventId.BRIDGE_WIFI_COMPLETE_PAGE.value
            EventId.BRIDGE_TEST_SIGNAL_BEGIN_PAGE_DURATION.value -> EventId.BRIDGE_TEST_SIGNAL_BEGIN_PAGE.value
            EventId.BRIDGE_TEST_BLUETOOTH_LOADING_PAGE_DURATION.value -> EventId.BRIDGE_TEST_BLUETOOTH_LOADING_PAGE.value
            EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1_DURATION.value -> EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_1.value
            EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2_DURATION.value -> EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_2.value
            EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3_DURATION.value -> EventId.BRIDGE_TEST_BLUETOOTH_RESULT_PAGE_3.value
            EventId.BRIDGE_INSTALLATION_VENUS_PAGE1_DURATION.value -> EventId.BRIDGE_INSTALLATION_VENUS_PAGE1.value
            EventId.BRIDGE_INSTALLATION_VENUS_PAGE2_DURATION.value -> EventId.BRIDGE_INSTALLATION_VENUS_PAGE2.value
            EventId.BRIDGE_SCAN_FOR_DEVICE_LOADING_PG_DURATION.value -> EventId.BRIDGE_SCANNING_FOR_DEVICE_LOADING_PAGE.value
            EventId.BRIDGE_DEVICE_LIST_PAGE_DURATION.value -> EventId.BRIDGE_DEVICE_LIST_PAGE.value
            EventId.BRIDGE_CNCTWITH_BRIDGE_LDING_PAGE_DURATION.value -> EventId.BRIDGE_CONNECTWITH_BRIDGE_LOADING_PAGE.value
            EventId.BRIDGE_TEST_WIFI_LOADING_PAGE_DURATION.value -> EventId.BRIDGE_TEST_WIFI_LOADING_PAGE.value
            EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_1_DURATION.value -> EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_1.value
            EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_2_DURATION.value -> EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_2.value
            EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_3_DURATION.value -> EventId.BRIDGE_TEST_WIFI_RESULT_PAGE_3.value
            EventId.BRIDGE_COMPLETE_PAGE_DURATION.value -> EventId.BRIDGE_COMPLETE_PAGE.value
            EventId.INSTALLATION_GUIDE_OPTIMIZED_DURATION.value -> EventId.INSTALLATION_GUIDE_OPTIMIZED_PAGE.value
            EventId.DOORSENSE_GUIDE_PAGE_DURATION.value -> EventId.DOORSENSE_GUIDE_PAGE.value
            // DOT events map to themselves, except durations, which map to their page
            EventId.YALE_DOT_BEGIN_PAGE.value -> EventId.YALE_DOT_BEGIN_PAGE.value
            EventId.YALE_DOT_BEGIN_PAGE_DURATION.value -> EventId.YALE_DOT_BEGIN_PAGE.value
            EventId.YALE_DOT_BEGIN_ENABLE_CLICK.value -> EventId.YALE_DOT_BEGIN_ENABLE_CLICK.value
            EventId.HOME_KIT_BEGIN_SKIP_CLICK.value -> EventId.HOME_KIT_BEGIN_SKIP_CLICK.value
            EventId.YALE_DOT_COMPLETE_PAGE.value -> EventId.YALE_DOT_COMPLETE_PAGE.value
            EventId.YALE_DOT_COMPLETE_PAGE_DURATION.value -> EventId.YALE_DOT_COMPLETE_PAGE.value
            EventId.YALE_DOT_COMPLETE_DONE_CLICK.value -> EventId.YALE_DOT_COMPLETE_DONE_CLICK.value
            // DPS events map to themselves, except durations, which map to their page
            EventId.DPS_BEGIN_PAGE.value -> EventId.DPS_BEGIN_PAGE.value
            EventId.DPS_BEGIN_PAGE_DURATION.value -> EventId.DPS_BEGIN_PAGE.value
            EventId.DPS_BEGIN_BEGIN_SETUP_CLICK.value -> EventId.DPS_BEGIN_BEGIN_SETUP_CLICK.value
            EventId.DPS_BEGIN_QUIT_CLICK.value -> EventId.DPS_BEGIN_QUIT_CLICK.value
            EventId.DPS_COMPLETE_PAGE.value -> EventId.DPS_COMPLETE_PAGE.value
            EventId.DPS_COMPLETE_PAGE_DURATION.value -> EventId.DPS_COMPLETE_PAGE.value
            EventId.DPS_COMPLETE_DONE_CLICK.value -> EventId.DPS_COMPLETE_DONE_CLICK.value
            else -> ""
        }
    }
}
