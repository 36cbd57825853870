/*
 * Supplies an empty lambda, passed as onToggleGrid, so the light preview stays in grid mode.
 */
package com.brabefen.luna.cameras.dashboard.view

object DashboardSuccessLightNoOpAction {
    val instance = { }
}
