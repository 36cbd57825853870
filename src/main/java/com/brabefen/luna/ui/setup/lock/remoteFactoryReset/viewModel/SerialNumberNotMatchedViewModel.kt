/*
 * Backs the screen shown when the serial number did not match. Construction requires the
 * SerialNumberNotMatched state and emits a bare initial event. Each of the two actions records its
 * choice, REENTER_SN or RESTART_SETUP, on that state object and then posts an event that carries
 * the object onward. Events go through postValue, so they reach observers on the main thread after
 * the call returns.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class SerialNumberNotMatchedViewModel(remoteFactoryResetViewStates: RemoteFactoryResetStates) : ViewModel() {

    sealed class CurrentViewState {
        /**
         * Carries no data, so a single object serves every initial emission.
         */
        object InitialProperty : CurrentViewState()
        class ReenterSerialNumber(val remoteFactoryResetViewStates: RemoteFactoryResetStates) : CurrentViewState()
        class RestartSetup(val remoteFactoryResetViewStates: RemoteFactoryResetStates) : CurrentViewState()
    }

    private var _activeView = MutableLiveData<ViewModelResult<CurrentViewState>>()
    private val viewStates: RemoteFactoryResetStates.SerialNumberNotMatched

    val activeView: LiveData<ViewModelResult<CurrentViewState>>
        get() = _activeView

    init {
        // Only the SerialNumberNotMatched subtype is accepted; any other subtype makes
        // construction throw IllegalStateException.
        if (remoteFactoryResetViewStates is RemoteFactoryResetStates.SerialNumberNotMatched) {
            viewStates = remoteFactoryResetViewStates
        } else {
            throw IllegalStateException("Other RemoteFactoryResetViewStates is not Handled by VerifySerialNumberViewModel")
        }

        _activeView = MutableLiveData<ViewModelResult<CurrentViewState>>(
            ViewModelResult.Success.forEvent(CurrentViewState.InitialProperty)
        )
    }

    fun reenterSerialNumberAction() {
        // Written before the post so the state inside the event already names the chosen action.
        viewStates.action = RemoteFactoryResetStates.SerialNumberNotMatchedActions.REENTER_SN

        _activeView.postValue(
            ViewModelResult.Success.forEvent(
                value = CurrentViewState.ReenterSerialNumber(
                    remoteFactoryResetViewStates = viewStates
                )
            )
        )
    }

    fun restartSetupAction() {
        viewStates.action = RemoteFactoryResetStates.SerialNumberNotMatchedActions.RESTART_SETUP

        _activeView.postValue(
            ViewModelResult.Success.forEvent(
                value = CurrentViewState.RestartSetup(
                    remoteFactoryResetViewStates = viewStates
                )
            )
        )
    }
}
