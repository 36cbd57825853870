/*
 * Turns a fetched factory reset status into the first screen event: pending carries its updatedAt
 * text, approved carries its serial number, and denied carries no data. Any other status leaves
 * activeView without a value. exit and learnMore later post Exit, or LearnMore with the remote
 * factory reset link, to the same LiveData.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brabefen.luna.constants.Urls
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatus
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.FactoryResetStatusResponse
import com.brabefen.luna.utils.viewmodel.ViewModelResult

internal class FactoryResetStatusViewModel(val remoteFactoryResetStatus: FactoryResetStatusResponse) : ViewModel() {

    private var currentView: MutableLiveData<ViewModelResult<CurrentViewState>>

    val activeView: LiveData<ViewModelResult<CurrentViewState>>
        get() = currentView

    init {
        currentView = when (remoteFactoryResetStatus.status) {
            FactoryResetStatus.RESET_PENDING -> MutableLiveData(ViewModelResult.Success.forEvent(CurrentViewState.PendingState(remoteFactoryResetStatus.updatedAt)))
            FactoryResetStatus.RESET_DENIED -> MutableLiveData(ViewModelResult.Success.forEvent(CurrentViewState.DeniedState))
            FactoryResetStatus.RESET_APPROVED -> MutableLiveData(ViewModelResult.Success.forEvent(CurrentViewState.ApprovedState(remoteFactoryResetStatus.serialNumber)))
            else -> MutableLiveData()
        }
    }

    fun exit() {
        // postValue hands the value to the main thread, so this may be called from any thread. If
        // a second post arrives before the first is delivered, it overwrites the first.
        currentView.postValue(ViewModelResult.Success.forEvent(CurrentViewState.Exit))
    }

    fun learnMore() {
        currentView.postValue(ViewModelResult.Success.forEvent(CurrentViewState.LearnMore(Urls.REMOTE_FACTORY_RESET)))
    }

    sealed class CurrentViewState {
        class PendingState(val date: String): CurrentViewState()
        class ApprovedState(val sn: String): CurrentViewState()
        object DeniedState: CurrentViewState()
        /**
         * Holds the Urls constant itself rather than a text address.
         */
        class LearnMore(val learnMoreLink: Urls): CurrentViewState()
        object Exit: CurrentViewState()
    }
}
