/*
 * Records analytics events for each step of the Wi-Fi setup flow of a lock or Venus bridge. Both
 * per-device entry points call submitSetupEvent. It starts from that device's setup metrics JSON
 * and tags it as an AGWifiSetup event. It then nests an eventData object holding the step name, or
 * Failure plus an error name, and on Android 10 and later adds Easy Connect support. Finally it
 * hands the result to WorkRequestSubmitter, and no state is kept between calls.
 */
package com.brabefen.luna.analytics.setupMetrics

import android.net.wifi.WifiManager
import android.os.Build
import com.brabefen.luna.Luna
import com.brabefen.luna.analytics.LockSetupMetrics
import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.analytics.VenusSetupMetrics
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import com.google.gson.JsonObject

object WifiSetupMetricsV2 {

    /**
     * Specific device version that the user is setting up
     */
    sealed class DeviceType {
        object Lock: DeviceType()
        object Venus: DeviceType()
        object Doorbell: DeviceType()
    }


    /**
     * Failure causes reported with a ShowFailure step; only LockFailure carries a detailed
     * ErrorFromLock.
     */
    sealed class FailureType{
        class LockFailure(val error: ErrorFromLock): FailureType()
        object VenusFailure: FailureType()
        object DoorbellFailure: FailureType()
    }
    sealed class WifiSetupLog {
        object InitialPanel: WifiSetupLog()


        object RequestLocationPermission: WifiSetupLog()

        /**
         *  Get SSID & password
         */
        object RequestNetworkCredential: WifiSetupLog()

        /**
         * Broadcast SSID & password
         */
        object BeginCredentialTransfer: WifiSetupLog()

        /**
         * Waiting for device to connect to network
         */
        object WaitForDeviceOnline: WifiSetupLog()

        object TestSignalStrength: WifiSetupLog()
        class ShowFailure(val cause: FailureType): WifiSetupLog()
        object Success: WifiSetupLog()
    }
    sealed class ErrorFromLock {
        object WrongPassword: ErrorFromLock()
        object SSIDNotFound: ErrorFromLock()
        object UnknownError: ErrorFromLock()
    }

    /**
     * Reports a step for a lock; bridge is passed as null because the LOCK branch reads only the
     * lock.
     */
    fun wifiSetupStepForLock(
        step: WifiSetupLog, lock: Lock
    ) {
        submitSetupEvent(ConnectedDeviceType.LOCK, step, lock = lock, bridge = null)
    }

    fun wifiSetupStepForVenus(
        step: WifiSetupLog, bridge: Bridge
    ) {
        submitSetupEvent(ConnectedDeviceType.VENUS, step, lock = null, bridge = bridge)
    }

    /**
     * Writes Step as Failure and an Error name into eventData; for example,
     * LockFailure(WrongPassword) yields Step Failure and Error WrongPassword.
     */
    fun addFailureDetails(
        cause: FailureType, eventData: JsonObject
    ) {
        eventData.addProperty("Step", "Failure")
        when (cause) {
            is FailureType.LockFailure -> {
                when (cause.error) {
                    ErrorFromLock.SSIDNotFound -> eventData.addProperty("Error", "SSIDNotFound")
                    ErrorFromLock.UnknownError -> eventData.addProperty("Error", "UnknownError")
                    ErrorFromLock.WrongPassword -> eventData.addProperty("Error", "WrongPassword")
                }
            }
            FailureType.DoorbellFailure -> {
                eventData.addProperty("Error", "DoorbellFailure")
            }
            FailureType.VenusFailure -> {
                eventData.addProperty("Error", "VenusFailure")
            }
        }
    }

    /**
     * If the argument matching deviceType is null, the event starts from an empty JsonObject, so
     * it carries only event and eventData without device metrics.
     */
    fun submitSetupEvent(
        deviceType: ConnectedDeviceType, event: WifiSetupLog, lock: Lock?, bridge: Bridge?
    ){
        val metricsInfo: JsonObject = when (deviceType) {
            ConnectedDeviceType.LOCK -> lock?.let {LockSetupMetrics(MobileMetrics(), it).json()} ?: JsonObject()
            ConnectedDeviceType.VENUS -> bridge?.let { VenusSetupMetrics(MobileMetrics(), it).json()} ?: JsonObject()
        }
        val eventData = JsonObject()
        // The event name goes on the top-level object, while step details go into the nested
        // eventData.
        metricsInfo.addProperty("event", "AGWifiSetup")

        when (event) {
            WifiSetupLog.InitialPanel ->
                eventData.addProperty("Step", "InitialPanel")
            WifiSetupLog.RequestLocationPermission ->
                eventData.addProperty("Step", "RequestLocationPermission")
            WifiSetupLog.RequestNetworkCredential ->
                eventData.addProperty("Step", "RequestNetworkCredential")
            WifiSetupLog.BeginCredentialTransfer -> eventData.addProperty("Step", "BeginCredentialTransfer")
            WifiSetupLog.WaitForDeviceOnline -> eventData.addProperty("Step", "WaitForDeviceOnline")
            WifiSetupLog.TestSignalStrength -> eventData.addProperty("Step", "TestSignalStrength")
            is WifiSetupLog.ShowFailure -> {
                // Failure steps get their Step value from addFailureDetails instead of a branch
                // here.
                addFailureDetails(event.cause, eventData)
            }
            WifiSetupLog.Success -> eventData.addProperty("Step", "Success")
        }

        // isEasyConnectSupported needs API 29, so older devices send no such property; if
        // WifiManager is unavailable, Gson stores the null as JsonNull.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val wifiManager = Luna.getApp().getSystemService(WifiManager::class.java)
            eventData.addProperty("isEasyConnectSupported", wifiManager?.isEasyConnectSupported)
        }
        metricsInfo.add("eventData", eventData)

        // Only the assembled object is passed on; nothing is returned to the caller.
        WorkRequestSubmitter.submit(metricsInfo)
    }
}
