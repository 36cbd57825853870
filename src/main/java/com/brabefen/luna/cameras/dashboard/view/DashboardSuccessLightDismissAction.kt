/*
 * Supplies an empty lambda, passed as onDismissTooltip in the light success preview.
 */
package com.brabefen.luna.cameras.dashboard.view

object DashboardSuccessLightDismissAction {
    val instance = { }
}
