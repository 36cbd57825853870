/*
 * A Throwable subclass that carries only a message, with no extra state.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup

class RetryBridgeSetupException(message: String) : Throwable(message)
