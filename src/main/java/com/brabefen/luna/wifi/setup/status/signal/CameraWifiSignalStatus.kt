/*
 * Grades a camera wifi RSSI: -65 or above is GOOD, -75 to -66 is POOR, and anything below -75 is
 * VERY_POOR. The strength is the raw RSSI.
 */
package com.brabefen.luna.wifi.setup.status.signal

class CameraWifiSignalStatus(
    private val mRssi: Int
) : IConnectionSignalStrength {
    override val signalQuality: SignalQuality
        get() = when {
            mRssi >= -65 -> SignalQuality.GOOD
            mRssi >= -75 -> SignalQuality.POOR
            else -> SignalQuality.VERY_POOR
        }

    override val signalStrength: Int
        get() = mRssi
}
