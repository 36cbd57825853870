/*
 * Waits until the view model's inited signal completes, then refreshes the bridge info.
 */
package com.brabefen.luna.orchestra.v1.request

internal suspend fun refreshBridge(activity: AccessRequestDetailActivity) {
    activity.viewModel.inited.await()
    activity.viewModel.refreshBridgeInfo()
}
