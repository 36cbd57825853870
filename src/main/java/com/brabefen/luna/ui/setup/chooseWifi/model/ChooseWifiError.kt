/*
 * Error type for this step; its one case carries a hasWiFi flag.
 */
package com.brabefen.luna.ui.setup.chooseWifi.model

sealed class ChooseWifiError : Throwable() {
    data class NotFoundMultiDeviceBridge(
        val hasWiFi: Boolean
    ) : ChooseWifiError()
}
