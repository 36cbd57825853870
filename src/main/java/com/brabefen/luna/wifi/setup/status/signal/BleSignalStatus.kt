/*
 * Reports a BLE RSSI by delegating to WifiSignalStatus, so it uses the same wifi quality
 * thresholds and returns the raw value.
 */
package com.brabefen.luna.wifi.setup.status.signal

data class BleSignalStatus(
    private val mRssi: Int,
) : IConnectionSignalStrength {
    private val wifiStatus = WifiSignalStatus(mRssi)

    override val signalQuality: SignalQuality
        get() = wifiStatus.signalQuality

    override val signalStrength: Int
        get() = wifiStatus.signalStrength
}
