/*
 * Route names for the keypad scanner flow. Each entry's name is the route string that is navigated
 * to.
 */
package com.brabefen.luna.keypads.keypadScanSetup.views

enum class KeypadScannerRoutes {
    KeypadScannerScreenHandler,
    RegisterDeviceRoute,
    NoUnpairedLockRoute,
    KeypadAScannerRoute,
    NoKeypadFoundRoute,
    LinkedKeypadFound,
    MultipleKeypadsFound,
    KeypadFoundRegisteredUnderCurrentUser,
    KeypadFoundRegisteredUnderAnotherUser,
    NoNetworkRoute,
    NoBleConnection;

    companion object {
        /**
         * Query argument key that carries a URL-encoded product image URL to the two
         * registered-keypad routes.
         */
        val DEVICE_IMAGE_URL = "deviceImageUrl"
    }
}
