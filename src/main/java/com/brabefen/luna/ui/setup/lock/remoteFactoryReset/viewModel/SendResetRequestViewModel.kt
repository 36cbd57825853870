/*
 * Drives the send-reset-request step of remote factory reset. Construction accepts only the
 * SendResetRequest state and emits its serial number. The learn-more and send actions then post
 * view-state events on activeView. The send path records SEND_REQUEST on the same state object it
 * received and passes that object along in the event.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class SendResetRequestViewModel(remoteFactoryResetViewStates: RemoteFactoryResetStates) : ViewModel() {

    sealed class CurrentViewState {
        class InitialProperty(val serialNumber: String) : CurrentViewState()
        class LearnMore(val learnMoreLink: Urls) : CurrentViewState()
        class SendResetRequest(val remoteFactoryResetViewStates: RemoteFactoryResetStates) : CurrentViewState()
    }

    /**
     * Replaced in init by an instance holding the first event; activeView reads this field on each
     * access, so it returns that instance.
     */
    private var _activeView = MutableLiveData<ViewModelResult<CurrentViewState>>()
    private val viewStates: RemoteFactoryResetStates.SendResetRequest

    val activeView: LiveData<ViewModelResult<CurrentViewState>>
        get() = _activeView

    init {
        // The smart cast lets the typed field be assigned; any other subtype makes construction
        // throw IllegalStateException.
        if (remoteFactoryResetViewStates is RemoteFactoryResetStates.SendResetRequest) {
            viewStates = remoteFactoryResetViewStates
        } else {
            throw IllegalStateException("Other RemoteFactoryResetViewStates is not Handled by SendResetRequestViewModel")
        }

        _activeView = MutableLiveData<ViewModelResult<CurrentViewState>>(
            ViewModelResult.Success.forEvent(
                CurrentViewState.InitialProperty(
                    serialNumber = viewStates.serialNumber
                )
            )
        )
    }

    fun learnMore() {
        // postValue hands the event to the main thread, so observers see it only after this call
        // returns.
        _activeView.postValue(
            ViewModelResult.Success.forEvent(
                CurrentViewState.LearnMore(
                    learnMoreLink = Urls.REMOTE_FACTORY_RESET
                )
            )
        )
    }

    fun sendResetRequest() {
        viewStates.action = RemoteFactoryResetStates.SendResetRequestAction.SEND_REQUEST
        _activeView.postValue(
            ViewModelResult.Success.forEvent(
                CurrentViewState.SendResetRequest(
                    remoteFactoryResetViewStates = viewStates
                )
            )
        )
    }
}
