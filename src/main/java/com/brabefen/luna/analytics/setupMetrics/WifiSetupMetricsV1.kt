/*
 * Reports the end of Wi-Fi setup for either a lock or an alarm hub. The two overloads build the
 * same eventData and differ only in which setup metrics class supplies the base JSON. Each
 * nullable argument adds its key only when present, and on Android 10 and later the Easy Connect
 * flag is added before submission.
 */
package com.brabefen.luna.analytics.setupMetrics

import android.net.wifi.WifiManager
import android.os.Build
import com.brabefen.luna.Luna
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.analytics.AlarmHubSetupMetrics
import com.brabefen.luna.analytics.LockSetupMetrics
import com.brabefen.luna.analytics.MobileMetrics
import com.brabefen.luna.model.Lock
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonObject

object WifiSetupMetricsV1 {
    fun wifiSetupCompleted(lock: Lock, status: String?, statusFromLock: String?, totalTimeTaken: Long?) {
        val metrics = LockSetupMetrics(MobileMetrics(), lock).json()
        metrics.addProperty("event", "WifiSetupCompleted")
        val eventData = JsonObject()
        // Absent values are left out rather than written as null. For example, status OK with a
        // null time and a null lock status yields only wifiSetupStatus, plus the Easy Connect
        // flag.
        status?.let {
            eventData.addProperty("wifiSetupStatus", it)
        }
        totalTimeTaken?.let {
            eventData.addProperty("wifiSetupTotalTime", it)
        }
        statusFromLock?.let {
            eventData.addProperty("wifiStatusFromLock", statusFromLock)
        }
        // WifiManager.isEasyConnectSupported exists only from API 29, so older devices omit the
        // key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val wifiManager = Luna.getApp().getSystemService(WifiManager::class.java)
            // If getSystemService returns null, the key is still written and holds JSON null.
            eventData.addProperty("isEasyConnectSupported", wifiManager?.isEasyConnectSupported)
        }
        metrics.add("eventData", eventData)
        WorkRequestSubmitter.submit(metrics)
    }

    fun wifiSetupCompleted(alarmHub: AlarmHub, status: String?, statusFromLock: String?, totalTimeTaken: Long?) {
        // This overload builds the same payload as the lock overload, so a key changed in one has
        // to be changed in the other.
        val metrics = AlarmHubSetupMetrics(MobileMetrics(), alarmHub).json()
        metrics.addProperty("event", "WifiSetupCompleted")
        val eventData = JsonObject()
        status?.let {
            eventData.addProperty("wifiSetupStatus", it)
        }
        totalTimeTaken?.let {
            eventData.addProperty("wifiSetupTotalTime", it)
        }
        statusFromLock?.let {
            eventData.addProperty("wifiStatusFromLock", statusFromLock)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val wifiManager = Luna.getApp().getSystemService(WifiManager::class.java)
            eventData.addProperty("isEasyConnectSupported", wifiManager?.isEasyConnectSupported)
        }
        metrics.add("eventData", eventData)
        WorkRequestSubmitter.submit(metrics)
    }
}
