/*
 * Supplies an empty lambda, passed as onRefresh, so refreshing the light success preview does
 * nothing.
 */
package com.brabefen.luna.cameras.dashboard.view

object DashboardSuccessLightRetryAction {
    val instance = { }
}
