/*
 * Throwable errors for a hub scan: no hub found, or Wi-Fi disabled.
 */
package com.brabefen.luna.windowactuators.model.setup

sealed class HubScanException : Throwable() {
    object NotHubFound : HubScanException()
    object WiFiDisabled : HubScanException()
}
