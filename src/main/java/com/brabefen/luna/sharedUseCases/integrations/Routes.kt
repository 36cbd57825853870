/*
 * Names the integration routes; ROUTE_SELECT_CAMERAS matches the string ConnectedDevicesContent
 * navigates to.
 */
package com.brabefen.luna.sharedUseCases.integrations

internal enum class Routes {
    ROUTE_SELECT_CAMERAS,
    ROUTE_SELECT_USERS,
    ROUTE_CONNECTED_DEVICES,
    ROUTE_CONNECTED_SECURITY_AREAS,
    ROUTE_SELECT_SECURITY_AREAS
}
