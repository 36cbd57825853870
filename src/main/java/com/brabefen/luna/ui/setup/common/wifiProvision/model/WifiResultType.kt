/*
 * A source-only marker for integer Wi-Fi result types; WIFI_NAME is 1 shl 0, which is 1.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.model

@Retention(AnnotationRetention.SOURCE)
annotation class WifiResultType {
    companion object {
        const val WIFI_NAME = 1 shl 0
    }
}
