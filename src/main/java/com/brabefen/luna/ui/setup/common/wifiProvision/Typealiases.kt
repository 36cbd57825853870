/*
 * Gives shorter names to two nested types of the Wi-Fi provisioning screen state.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision

typealias WifiSetup = WifiProvisionScreenState.Setup

typealias WifiConfiguration = WifiProvisionScreenState.WifiConfiguration
