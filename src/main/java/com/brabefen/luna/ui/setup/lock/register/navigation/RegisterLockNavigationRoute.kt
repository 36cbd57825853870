/*
 * Names the screens of the lock registration flow, one entry per route.
 */
package com.brabefen.luna.ui.setup.lock.register.navigation

enum class RegisterLockNavigationRoute {
    ChooseHouseScreen,
    CreateHouseScreen,
    NameDeviceScreen,
    CheckingHouseScreen,
    SelectOwnersScreen,
    RegisteringScreen
}
