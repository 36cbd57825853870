package com.brabefen.luna.analytics.setupDeviceFlow.model

/**
 * The string is stored as the setup way and sent as is. It must stay non-empty, or the metric is
 * dropped.
 */
enum class SetupDeviceFlowAttributeValue(val value: String) {
    /**
     * The device is setup using scan QR code
     */
    SCAN_QR("Scan QR code"),

    /**
     * The device is setup by manual set its serial number
     */
    ENTER_SERIAL("Enter SN"),

    /**
     * The device is picked up by device picker screen
     */
    DEVICE_PICKER("Device Picker")
}
