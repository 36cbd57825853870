/*
 * Holds the app's analytics event names, property keys and user-property keys as string constants
 * in one singleton, with one typed entry point per event. Most methods put their arguments into a
 * string map under a Prop key and pass it, with an Action name, to logAnalytic inherited from
 * BaseAnalytic. The two user-property setters go through setUserProperty instead.
 * reportVideoAvailability builds a nested Gson JsonObject and hands it to WorkRequestSubmitter
 * rather than logAnalytic. spike is gated on two readiness checks, and trackComposableView logs
 * from inside a Compose effect.
 */
package com.brabefen.luna.analytics

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.promt.promo.Promo
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.ui.animation.LockViewStateProvider
import com.afollestad.materialdialogs.DialogAction
import com.google.gson.JsonObject
import org.joda.time.DateTime
import org.joda.time.Seconds
import org.json.JSONObject

object FireAnalytics : BaseAnalytic() {
    // region User Properties
    @Retention(AnnotationRetention.SOURCE)
    annotation class UserProperty {
        /**
         * The annotation has source retention and serves only as a namespace; keeping the keys in
         * its companion makes them compile-time constants reachable as
         * UserProperty.AUTO_UNLOCK_ENABLED.
         */
        companion object {
            /**
             * The values stored under these keys are a Boolean's toString, so always "true" or
             * "false".
             */
            const val AUTO_UNLOCK_ENABLED = "autoUnlockEnabled"
            const val BATTERY_OPTIMIZATION_ENABLED = "batteryOptimization"
        }
    }
    // endregion

    // region Actions
    @Retention(AnnotationRetention.SOURCE)
    annotation class Action {
        /**
         * Event names used by the typed methods below; trackReview and the logEvent overloads
         * accept any name instead.
         */
        companion object {
            /**
             * Only spike sends this, and only after both of its readiness checks pass.
             */
            const val ACTION_SPIKE = "Spike"
            const val ACTION_ACTIVITY = "activity"
            const val ACTION_FRAGMENT = "fragment"
            const val ACTION_DIALOG = "dialog"
            const val ACTION_PROMO_SHOWN = "actionPromoShown"
            const val ACTION_BRIDGE_TOGGLE = "bridgeToggle"
            const val ACTION_REPAIR_LOCK_FOUND = "actionRepairLockFound"
            const val ACTION_REPAIR_STARTED = "repairStarted"
            const val ACTION_REPAIR_FAILED = "repairFailed"
            const val ACTION_REPAIR_SUCCEEDED = "repairSucceeded"
            const val ACTION_OPERATE_LOCK = "operateLock"
            const val ACTION_REPAIR_POPUP_SHOWN = "repairPopupShown"
            const val ACTION_REPAIR_NEXT_TO_DOOR_POPUP_SHOWN = "repairNextToDoorPopupShown"
            const val ACTION_REPAIR_CONNECTING_POPUP_SHOWN = "repairConnectingPopupShown"
            const val ACTION_ON_PROMO_PRESSED = "onPromoPressed"
            /**
             * Sent by connectedToFirstStatus together with PROP_DIFF.
             */
            const val ACTION_CONNECT_TO_STATUS_TIME = "ConnectToStatusTime"
            const val ACTION_REPAIR_SCAN_FOR_LOCK = "repairScanForLock"
            const val ACTION_REPAIR_TOGGLE_BLUETOOTH = "repairToggleBluetooth"
            const val ACTION_REPAIR_CLEAR_BLUETOOTH_CACHE = "repairClearBluetoothCache"
            const val ACTION_REPAIR_REFRESH_PERIPHERAL_CACHE = "repairRefreshPeripheralCache"
            const val ACTION_REPAIR_LOCK_NOT_SUPPORTED = "repairLockNotSupported"
            const val ACTION_REPAIR_SCREEN_STARTED = "repairScreenStarted"
            const val ACTION_REPAIR_TRY_TO_CONNECT = "repairTryToConnect"
            const val ACTION_REPAIR_BUSY_LOCK = "repairBusyLock"
            const val ACTION_REPAIR_NOT_BUSY_LOCK = "repairNotBusyLock"
            const val ACTION_TAB_CHANGED = "tabChanged"
            const val ACTION_NAVIGATION = "navigation"
            const val ACTION_COMPOSABLE = "composable"
            const val ACTION_ROOTED_DEVICE = "rootedDevice"
            /**
             * ACTION_DOOR_STATE and PROP_DOOR_STATE share the string "doorState", but one is the
             * event name and the other a key inside that event's map.
             */
            const val ACTION_DOOR_STATE = "doorState"
            const val ACTION_LOCK_STATE = "lockState"
        }
    }
    // endregion

    // region Properties
    object Prop {
        /**
         * Keys for the property maps; in the typed methods every value is a String, built with
         * toString or an enum name.
         */
        const val PROP_SPIKE_DATA = "spikeData"
        const val PROP_NAME = "name"
        const val PROP_PROMO = "promo"
        const val PROP_USING_VENUS = "usingVenus"
        const val PROP_HAS_BRIDGE = "hasBridge"
        const val PROP_LOCK_TYPE = "lockType"
        const val PROP_DISPLAYED_LOCK_STATUS = "displayedLockStatus"
        const val PROP_HAS_OPEN_BL_CONNECTION = "hasOpenBLConnection"
        /**
         * The key string sent is "promoButtonPresses", and its value is a DialogAction name.
         */
        const val PROP_PROMO_BUTTON_PRESSED = "promoButtonPresses"
        const val PROP_DIFF = "diff"
        const val PROP_CURRENT_SCREEN = "currentScreen"
        const val PROP_PRESSED_BUTTON = "pressedButton"
        const val PROP_APP_BRAND = "appBrand"
        const val PROP_APP_VERSION = "appVersion"
        const val PROP_DOOR_STATE = "doorState"
        const val PROP_LOCK_STATE = "lockState"
        /**
         * Shared by trackDoorState and trackLockState, where it is paired with PROP_DOOR_STATE or
         * PROP_LOCK_STATE holding the previous state.
         */
        const val PROP_NEW_STATE = "newState"
    }
    // endregion

    // region Values
    const val UNKNOWN = "Unknown"
    // endregion

    @JvmStatic
    fun spike(data: String) {
        // The feature check runs first; if it fails, the event is dropped with no retry or
        // queueing.
        if (!AppFeaturesModel.readyForTrackingSpike()) {
            return
        }
        // Second gate: both checks must pass before the map is even built.
        if (!BrabeFenAPIClient.isReadyForLogging()) {
            return
        }
        // Inside apply the receiver is the map, so this passes the map itself, while logAnalytic
        // resolves to the inherited member because the map has none by that name.
        mutableMapOf(
            Prop.PROP_SPIKE_DATA to data
        ).apply {
            logAnalytic(Action.ACTION_SPIKE, this)
        }
    }

    @JvmStatic
    fun trackActivity(activity: String) {
        // trackActivity, trackFragment and trackDialog all use the key PROP_NAME, so only the
        // action name tells their events apart.
        mutableMapOf(
            Prop.PROP_NAME to activity
        ).apply {
            logAnalytic(Action.ACTION_ACTIVITY, this)
        }
    }

    @JvmStatic
    fun trackFragment(fragment: String) {
        mutableMapOf(
            Prop.PROP_NAME to fragment
        ).apply {
            logAnalytic(Action.ACTION_FRAGMENT, this)
        }
    }

    @JvmStatic
    fun trackDialog(dialog: String) {
        mutableMapOf(
            Prop.PROP_NAME to dialog
        ).apply {
            logAnalytic(Action.ACTION_DIALOG, this)
        }
    }

    @JvmStatic
    fun promoShown(promo: Promo) {
        // The promo is identified by promoKey.key, not by the Promo object.
        mutableMapOf(
            Prop.PROP_PROMO to promo.promoKey.key
        ).apply {
            logAnalytic(Action.ACTION_PROMO_SHOWN, this)
        }
    }

    @JvmStatic
    fun trackBridgeSwitch(usingVenus: Boolean) {
        // Recorded as "true" or "false".
        mutableMapOf(
            Prop.PROP_USING_VENUS to usingVenus.toString()
        ).apply {
            logAnalytic(Action.ACTION_BRIDGE_TOGGLE, this)
        }
    }

    @JvmStatic
    fun repairLockFound(lock: Lock) {
        // Each repair event records only the lock type name, so events from two locks of the same
        // type look identical.
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_LOCK_FOUND, this)
        }
    }

    @JvmStatic
    fun repairStarted(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_STARTED, this)
        }
    }

    @JvmStatic
    fun repairFailed(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_FAILED, this)
        }
    }

    @JvmStatic
    fun repairSucceeded(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_SUCCEEDED, this)
        }
    }

    @JvmStatic
    fun operateLock(
        displayedLockStatus: LockStatus?,
        hasBridge: Boolean,
        usingVenus: Boolean,
        hasOpenBLConnection: Boolean
    ): Map<String, String> {
        // Builds the map, logs it in also, and returns that same map, so the caller gets exactly
        // the properties that were sent.
        return mutableMapOf<String, String>().apply {
            // A null status leaves the key out rather than writing a placeholder; for example
            // null, true, false, false yields only hasBridge=true, usingVenus=false and
            // hasOpenBLConnection=false.
            displayedLockStatus?.let { put(Prop.PROP_DISPLAYED_LOCK_STATUS, it.name) }
            put(Prop.PROP_HAS_BRIDGE, hasBridge.toString())
            put(Prop.PROP_USING_VENUS, usingVenus.toString())
            put(Prop.PROP_HAS_OPEN_BL_CONNECTION, hasOpenBLConnection.toString())
        }.also { logAnalytic(Action.ACTION_OPERATE_LOCK, it) }
    }

    @JvmStatic
    fun repairPopupShown(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_POPUP_SHOWN, this)
        }
    }

    @JvmStatic
    fun repairNextToDoorPopupShown(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_NEXT_TO_DOOR_POPUP_SHOWN, this)
        }
    }

    @JvmStatic
    fun repairConnectingPopupShown(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_CONNECTING_POPUP_SHOWN, this)
        }
    }

    @JvmStatic
    fun onPromoPressed(promo: Promo, second: DialogAction) {
        // Only the pressed button's name goes into this event; the promo itself is not part of the
        // map.
        mutableMapOf(
            Prop.PROP_PROMO_BUTTON_PRESSED to second.name
        ).apply {
            logAnalytic(Action.ACTION_ON_PROMO_PRESSED, this)
        }

        // Runs after this object's own event has been logged, passing the promo on to
        // ReviewAnalytics.
        ReviewAnalytics.onPromoPressed(promo)
    }

    @JvmStatic
    fun connectedToFirstStatus(diff: Long) {
        // Sent as a decimal string, so 1500 becomes "1500".
        mutableMapOf(
            Prop.PROP_DIFF to diff.toString()
        ).apply {
            logAnalytic(Action.ACTION_CONNECT_TO_STATUS_TIME, this)
        }
    }

    @JvmStatic
    fun repairTryToScanForLock(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_SCAN_FOR_LOCK, this)
        }
    }

    @JvmStatic
    fun repairTryToToggleBluetooth(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_TOGGLE_BLUETOOTH, this)
        }
    }

    @JvmStatic
    fun repairTryToClearBluetoothCache(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_CLEAR_BLUETOOTH_CACHE, this)
        }
    }

    @JvmStatic
    fun repairTryToRefreshPeripheralCache(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_REFRESH_PERIPHERAL_CACHE, this)
        }
    }

    /**
     * This method sends ACTION_REPAIR_LOCK_NOT_SUPPORTED, whose string is
     * "repairLockNotSupported".
     */
    @JvmStatic
    fun repairDoesNotSupportBusyLock(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_LOCK_NOT_SUPPORTED, this)
        }
    }

    @JvmStatic
    fun repairScreenStarted(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_SCREEN_STARTED, this)
        }
    }

    @JvmStatic
    fun repairTryToConnect(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_TRY_TO_CONNECT, this)
        }
    }

    @JvmStatic
    fun repairBusyLock(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_BUSY_LOCK, this)
        }
    }

    @JvmStatic
    fun repairNotBusyLock(lock: Lock) {
        mutableMapOf(
            Prop.PROP_LOCK_TYPE to lock.type.name
        ).apply {
            logAnalytic(Action.ACTION_REPAIR_NOT_BUSY_LOCK, this)
        }
    }

    ///////////// AAED /////////////
    @JvmStatic
    fun reportVideoAvailability(
        doorbell: Doorbell?,
        dvrId: String?,
        availability: String,
        startDateTime: DateTime?,
        endDateTime: DateTime?
    ): JsonObject {
        // The top level holds only "event" and the nested "videoEventMetrics" object.
        val e = JsonObject()

        e.addProperty("event", "VideoEventAvailableToUser")

        val videoEventMetrics = JsonObject()
        videoEventMetrics.addProperty("availability", availability)
        // Gson's addProperty writes JSON null for a null String, so "dvrID" is present even when
        // dvrId is null.
        videoEventMetrics.addProperty("dvrID", dvrId)
        // With no doorbell, "deviceID" and "doorbellSN" are left out entirely rather than set to
        // null.
        doorbell?.let {
            videoEventMetrics.addProperty("deviceID", it.id)
            videoEventMetrics.addProperty("doorbellSN", it.serial)
        }

        //report age of event
        endDateTime?.let {
            // The "age" block exists only when endDateTime is set.
            val age = JsonObject()
            // Whole seconds from start to end, widened to Long before the unit conversions.
            val seconds = Seconds.secondsBetween(startDateTime, endDateTime).seconds.toLong()
            age.addProperty("seconds", seconds)
            // Each unit is the total in that unit, truncated by integer division at every step;
            // for example 90061 seconds gives 1501 minutes, 25 hours and 1 day.
            age.addProperty("minutes", (seconds / 60))
            age.addProperty("hours", (seconds / 60) / 60)
            age.addProperty("days", ((seconds / 60) / 60) / 24)
            videoEventMetrics.add("age", age)

        }
        // Attached only after all metrics are filled in, so the object is complete before it is
        // submitted.
        e.add("videoEventMetrics", videoEventMetrics)

        // The same object that is submitted is returned to the caller.
        WorkRequestSubmitter.submit(e)
        return e
    }

    @JvmStatic
    fun setAutoUnlockState(enabled: Boolean) {
        // Sets the user property to "true" or "false" rather than sending an event.
        setUserProperty(UserProperty.AUTO_UNLOCK_ENABLED, enabled.toString())
    }

    @JvmStatic
    fun setBatteryOptimizationState(enabled: Boolean) {
        setUserProperty(UserProperty.BATTERY_OPTIMIZATION_ENABLED, enabled.toString())
    }

    @JvmStatic
    fun trackReview(eventName: String, properties: JSONObject) {
        // Passes the org.json JSONObject straight through, using the logAnalytic overload that
        // takes one.
        logAnalytic(eventName, properties)
    }

    @JvmStatic
    fun trackNavigation(currentScreen: String, button: String) {
        // Both the screen and the button go into a single event.
        mutableMapOf(
            Prop.PROP_CURRENT_SCREEN to currentScreen,
            Prop.PROP_PRESSED_BUTTON to button
        ).apply {
            logAnalytic(Action.ACTION_NAVIGATION, this)
        }
    }

    /**
     * A pass-through with no readiness gating, unlike spike.
     */
    fun logEvent(eventName: String, propertiesMap: Map<String, String>) {
        logAnalytic(eventName, propertiesMap)
    }

    /**
     * Allows non-String values by routing to logAnalyticForAny.
     */
    fun logEventForAny(eventName: String, propertiesMap: Map<String, Any>) {
        logAnalyticForAny(eventName, propertiesMap)
    }

    @Composable
    @SuppressLint("ComposableNaming")
    fun trackComposableView(name: String) {
        // Keyed on Unit, the effect starts when the composable enters composition and does not
        // restart on recomposition; leaving and re-entering composition logs again.
        LaunchedEffect(Unit) {
            // A read-only mapOf is enough here because the map is never modified.
            mapOf(
                Prop.PROP_NAME to name
            ).run {
                logAnalytic(Action.ACTION_COMPOSABLE, this)
            }
        }
    }

    @JvmStatic
    fun trackRootedDevice(appVersion: String, appBrand: String) {
        mutableMapOf(
            Prop.PROP_APP_VERSION to appVersion,
            Prop.PROP_APP_BRAND to appBrand
        ).apply {
            logAnalytic(Action.ACTION_ROOTED_DEVICE, this)
        }
    }

    fun trackDoorState(doorState: DoorState, newState: DoorState) {
        // Both the old and the new door state are recorded by enum name.
        mutableMapOf(
            Prop.PROP_DOOR_STATE to doorState.name,
            Prop.PROP_NEW_STATE to newState.name
        ).apply {
            logAnalytic(Action.ACTION_DOOR_STATE, this)
        }
    }

    fun trackLockState(
        lockState: LockViewStateProvider.LockViewState,
        newState: LockViewStateProvider.LockViewState
    ) {
        // Both the old and the new lock view state are recorded by enum name.
        mutableMapOf(
            Prop.PROP_LOCK_STATE to lockState.name,
            Prop.PROP_NEW_STATE to newState.name
        ).apply {
            logAnalytic(Action.ACTION_LOCK_STATE, this)
        }
    }

    fun logEvent(
        eventName: String,
        fireBasePropertiesMap: Map<String, Any>,
        kibanaProperties: JsonObject,
    ) {
        // The named arguments select the logAnalytic overload that takes both the map and the
        // JsonObject as separate arguments.
        logAnalytic(
            action = eventName,
            fireBasePropertiesMap = fireBasePropertiesMap,
            kibanaProperties = kibanaProperties
        )
    }
}
