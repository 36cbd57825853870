/*
 * Sends Wi-Fi setup step metrics for a bridge or a lock, tagged with the device record fetched
 * once up front. The caller must run initializeComponents before submitWifiMetrics, because
 * submission only reads the cached bridge or lock. Until then both are null, and every VENUS or
 * LOCK submission just logs a warning.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.metrics

import com.brabefen.luna.analytics.setupMetrics.WifiSetupMetricsV2
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.repository.bridge.BridgeRepository
import com.brabefen.luna.wifi.setup.model.ConnectedDeviceType
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class WifiMetricsDelegate(
    val lockRepository: LockRepository,
    val bridgeRepository: BridgeRepository,
    val doorbellRepository: DoorbellRepository,
    val deviceType: ConnectedDeviceType,
    val id: String?,
) {
    /**
     * Set only when deviceType is VENUS.
     */
    private var bridge: Bridge? = null
    /**
     * Set only when deviceType is LOCK.
     */
    private var lock: Lock? = null

    /**
     * Fetches and caches one record that matches deviceType; any other type leaves both fields
     * null.
     */
    suspend fun initializeComponents() {
        when (deviceType) {
            ConnectedDeviceType.VENUS -> {
                bridge = bridgeRepository.getBridgeByBridgeID(id)
            }
            ConnectedDeviceType.LOCK -> {
                lock = lockRepository.lockFromDB(id)
            }
            else -> {}
        }
    }

    /**
     * Chooses by the connectedDeviceType argument, not by the deviceType field. So a VENUS
     * argument on a delegate built for LOCK finds bridge null and only logs a warning.
     */
    suspend fun submitWifiMetrics(wifiSetupLog: WifiSetupMetricsV2.WifiSetupLog, connectedDeviceType: ConnectedDeviceType) {
        when (connectedDeviceType) {
            ConnectedDeviceType.VENUS -> {
                bridge?.let { WifiSetupMetricsV2.wifiSetupStepForVenus(wifiSetupLog, it) }
                    ?: LOG.warn("Unable to send Kibana metrics, Bridge is null in step :$wifiSetupLog")
            }
            ConnectedDeviceType.LOCK -> {
                lock?.let { WifiSetupMetricsV2.wifiSetupStepForLock(wifiSetupLog, it) }
                    ?: LOG.warn("Unable to send Kibana metrics, Lock is null in step :$wifiSetupLog")
            }
            else -> {}
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WifiMetricsDelegate::class.java)
    }
}
