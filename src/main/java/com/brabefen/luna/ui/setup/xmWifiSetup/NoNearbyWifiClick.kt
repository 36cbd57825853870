/*
 * A click handler that reports NO_NEARBY_WIFI to onClick as the manual-entry reason.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

internal class NoNearbyWifiClick(
    val onClick: (XmManuallyInputEntranceType) -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick(XmManuallyInputEntranceType.NO_NEARBY_WIFI)
    }
}
