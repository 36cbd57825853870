/*
 * Lists the route keys of the keypad connect-to-lock flow, with one route for each error kind and
 * one for success.
 */
package com.brabefen.luna.keypads.connectToLock.views

enum class ConnectToLockRoutes {
    SelectLockScreenRoute,
    AddKeypadToLockScreenRoute,
    ErrorConnectingKeypadToLockRoute,
    ErrorBleCommunicationFailedRoute,
    ErrorCommunicationFailedRoute,
    ErrorLockNotFoundRoute,
    AddKeypadToLockSuccessRoute,
    ScreenHandlerRoute,
}
