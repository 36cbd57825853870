package com.brabefen.luna.ui.settings.shabbatMode.enums

/**
 * Controls whether the view depends on the connection to the lock
 */
enum class ConnectionDependency {
    /**
     * The view can always be static, should always be visible, and clickable
     */
    STATIC,
    /**
     * The view is visible and enabled based on the connection status to the lock
     */
    BLE_DEPENDENT,
}
