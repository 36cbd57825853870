/*
 * Supplies an empty lambda, passed as onReorder, so reorder requests in the light preview do
 * nothing.
 */
package com.brabefen.luna.cameras.dashboard.view

object DashboardSuccessLightNoOpCallback {
    val instance = { }
}
