package com.brabefen.luna.analytics.setupDevicesEvent.model

/**
 * This enum class is for the value of the loading state reported in tracking events
 */
enum class LoadingState(val value: String) {
    /**
     * Only the value string is reported, so renaming an entry leaves reports unchanged.
     */
    BRIDGE_SCANNING_DEVICE("bridge_scanning_device"),
    BRIDGE_CONNECTING_DEVICE("bridge_connecting_device")
}
