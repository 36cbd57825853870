package com.brabefen.luna.ui.setup.common.wifiProvision

/**
 * Which flow the Wi-Fi provisioning screens run in: a device being set up, or the Wi-Fi of a
 * device already set up being configured again.
 */
sealed class WifiProvisionScreenState {
    data object Setup : WifiProvisionScreenState()

    data object WifiConfiguration : WifiProvisionScreenState()
}
