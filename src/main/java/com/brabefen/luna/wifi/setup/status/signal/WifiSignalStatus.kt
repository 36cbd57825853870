/*
 * Grades a wifi RSSI: -80 or above is GOOD, -90 to -81 is OKAY, and below -90 is POOR. The
 * strength is the raw RSSI.
 */
package com.brabefen.luna.wifi.setup.status.signal

class WifiSignalStatus(
    private val mRssi: Int
) : IConnectionSignalStrength {
    override val signalQuality: SignalQuality
        get() = when {
            mRssi >= -80 -> SignalQuality.GOOD
            mRssi >= -90 -> SignalQuality.OKAY
            else -> SignalQuality.POOR
        }

    override val signalStrength: Int
        get() = mRssi
}
