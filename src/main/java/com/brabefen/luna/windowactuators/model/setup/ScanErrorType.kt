/*
 * Two scan failure kinds: nothing was found, or Wi-Fi is disabled.
 */
package com.brabefen.luna.windowactuators.model.setup

enum class ScanErrorType {
    NO_FOUND,
    WIFI_DISABLED
}
