/*
 * Signal grades ordered worst to best; isAtLeast compares ordinal positions with an RssiResult, so
 * declaration order matters.
 */
package com.brabefen.luna.wifi.setup.status.signal

import com.brabefen.luna.utils.BrabeFenUtils

enum class SignalQuality {
    VERY_POOR,
    POOR,
    OKAY,
    GOOD,
    ;

    fun isAtLeast(other: BrabeFenUtils.RssiResult) = this.ordinal >= other.ordinal
}
