/*
 * Five constants; ordinal and compareTo follow this declaration order, CHECK_UPDATES at 0.
 */
package com.brabefen.luna.windowactuators.navroute

enum class WaOtaUpdateRoute {
    CHECK_UPDATES,
    UPDATES_AVAILABLE,
    UPDATING,
    UPDATE_COMPLETE,
    UPDATE_FAIL_LIST_DASHBOARD
}
