/*
 * Names the navigation destinations; each constant's name is used directly as the route string.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

enum class ModuleCompatibleLockRoutes {
    ScreenHandler,
    ExistingLocksRoute,
    NewLockRoute,
    AssureLock2Route
}
