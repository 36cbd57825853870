/*
 * A click handler that reports NO_SCAN_WIFI to onClick as the manual-entry reason.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

internal class ScanWifiClick(
    private val onClick: (XmManuallyInputEntranceType) -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick(XmManuallyInputEntranceType.NO_SCAN_WIFI)
    }
}
