package com.brabefen.luna.windowactuators.model.setup

/**
 * The Bean Class that stores the wifi credential information
 */
data class HubWiFiCredentialInfoBean(
    val targetWifiSsid: String,
    val targetWifiPassword: String?,
    val hubWiFiInfoBean: HubWiFiInfoBean,
    val domain_index: Int?,
    val ratchet: String?,
    val provisionKey: String?
) {
    /**
     * The no-arg constructor fills in empty strings, a fresh HubWiFiInfoBean and domain index 0
     * rather than nulls.
     */
    constructor() : this("", "", HubWiFiInfoBean(), 0, "", "")
}
