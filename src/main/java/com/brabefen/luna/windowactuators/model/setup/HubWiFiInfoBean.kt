/*
 * Bundles three string fields; the no-argument constructor sets each one to an empty string.
 */
package com.brabefen.luna.windowactuators.model.setup

data class HubWiFiInfoBean(
    val hubSsid: String,
    val hubBssid: String,
    val serialNumber: String
) {
    constructor() : this("", "", "")
}
