/*
 * Two constants distinguishing the entry points into manual Wi-Fi input.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

enum class XmManuallyInputEntranceType {
    NO_NEARBY_WIFI,
    NO_SCAN_WIFI,
}
