/*
 * Suspending call that has the activity's view model reload the access request.
 */
package com.brabefen.luna.orchestra.v1.request

class ReloadAccessRequestAction(private val activity: AccessRequestDetailActivity) {

    suspend operator fun invoke() = activity.viewModel.reloadAccessRequest()
}
