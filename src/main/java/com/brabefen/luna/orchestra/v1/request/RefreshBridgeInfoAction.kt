/*
 * Suspending call that has the activity's view model refresh bridge info.
 */
package com.brabefen.luna.orchestra.v1.request

class RefreshBridgeInfoAction(private val activity: AccessRequestDetailActivity) {

    suspend operator fun invoke() = activity.viewModel.refreshBridgeInfo()
}
