/*
 * Supplies an empty lambda, passed as onDismissTooltip in the failure preview.
 */
package com.brabefen.luna.cameras.dashboard.view

object DashboardFailureDismissAction {
    val instance = { }
}
