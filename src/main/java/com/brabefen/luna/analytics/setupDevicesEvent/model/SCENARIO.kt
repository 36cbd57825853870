package com.brabefen.luna.analytics.setupDevicesEvent.model

/**
 * This enum class is for the value of "scenario" in many page & event
 */
enum class SCENARIO(val value: String) {
    DEVICE_SET_UP("device_setup"),
    /**
     * The format differs from DEVICE_SET_UP. The exact string, with spaces, capitals and a hyphen,
     * is reported.
     */
    LOCK_SET_UP("Lock Set-up")
}
