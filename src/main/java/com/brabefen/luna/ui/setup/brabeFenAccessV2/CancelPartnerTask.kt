/*
 * Either triggers a partner load on the view model or emits a cancel-result event for its current
 * partner, tagged with the operation type.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2

import com.brabefen.luna.utils.viewmodel.ViewModelResult

class CancelPartnerTask(
        private val shouldLoadPartner: Boolean,
        private val viewModel: WorksWithPartnerViewModel,
        private val operationType: Any?,
        private val verifiedToCancelByUser: Boolean
) {

    fun invokeSuspend() {
        if (shouldLoadPartner) {
            viewModel.loadPartner()
        } else {
            // A null partner or a null name yields a Failure event instead, so this branch always
            // emits exactly one event.
            viewModel.viewModelEventLiveData.value = viewModel.partner?.name?.let {
                ViewModelResult.Success.forEvent(
                    WorksWithPartnerEvent.Canceled(it, verifiedToCancelByUser),
                    operationType
                )
            } ?: ViewModelResult.Failure.forEvent("Partner name is null", tag = operationType)
        }
    }
}
