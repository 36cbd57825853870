package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult

// Publishes the captured view state result to the view model's live data
class ViewStateUpdateLambda(private val model: AccessControlViewModel, private val result: ViewModelResult<AccessControlViewModel.AccessControlViewState>) {
    /**
     * Every call publishes the same captured result, replacing whatever the live data held.
     */
    fun invoke() {
        model.viewStateLiveData.value = result
    }
}
