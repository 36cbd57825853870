/*
 * Supplies an empty lambda, passed as onReorder, so reorder requests in the success preview do
 * nothing.
 */
package com.brabefen.luna.cameras.dashboard.view

object DashboardSuccessNoOpCallback {
    val instance = { }
}
