/*
 * Closed set of Wi-Fi setup failures; each case is a class, so every throw creates a new instance
 * with its own stack trace.
 */
package com.brabefen.luna.windowactuators.model.setup

sealed class SetupWifiException : Throwable() {

    class Connect5GBWifiNotSupportedError : SetupWifiException()

    class PairingModeError : SetupWifiException()

    class ConnectHubError : SetupWifiException()

    class ConnectNetworkNameError : SetupWifiException()
}
