/*
 * Lists the choices a user can make while waiting for the device to come online.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.driver

enum class AwaitDeviceOnlineAction {
    TEST_SIGNAL,
    SKIP,
    RESTART_PROVISION,
    QUIT,
}
