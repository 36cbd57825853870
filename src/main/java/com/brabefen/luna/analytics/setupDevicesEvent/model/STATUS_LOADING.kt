package com.brabefen.luna.analytics.setupDevicesEvent.model

/**
 * This enum class is for the value of "status_content" in many event
 */
enum class STATUS_LOADING(val value: String) {
    /**
     * Each value is the exact status_content string, and an entry's name is never reported.
     */
    SCANNING_FOR_DEVICE("scanning_for_device"),
    REGISTERING_DEVICE("registering_device"),
    CONFIGURING("configuring"),
    CHECKING_MODULE_REGISTRATION("checking_module_registration"),
    CHECKING_FOR_UPDATE("checking_for_update")
}
