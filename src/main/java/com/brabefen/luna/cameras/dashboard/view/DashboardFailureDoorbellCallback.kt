/*
 * Supplies an empty Doorbell handler, passed by reference as onOpenLiveStream in the failure
 * preview.
 */
package com.brabefen.luna.cameras.dashboard.view

import com.brabefen.luna.model.doorbell.Doorbell

object DashboardFailureDoorbellCallback {
    fun onDoorbellTap(it: Doorbell) { }
    val instance = ::onDoorbellTap
}
