/*
 * Holds the screen state for a lock owned by the current user. It accepts only the
 * CurrentUserOwnerOfLock state and throws for any other state. At startup it publishes that
 * state's serial number as the first event. takeMeToTheLock records the choice on the same state
 * object and emits it to observers of activeView.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.utils.viewmodel.ViewModelResult

class CurrentUserOwnerViewModel(remoteFactoryResetStates: RemoteFactoryResetStates) : ViewModel() {

    private var currentView: MutableLiveData<ViewModelResult<CurrentViewState>> = MutableLiveData()

    private val lockOwnerState: RemoteFactoryResetStates.CurrentUserOwnerOfLock

    val activeView: LiveData<ViewModelResult<CurrentViewState>>
        get() = currentView

    init {
        // Construction fails with IllegalStateException for any other state, so the factory has to
        // be given this state.
        if (remoteFactoryResetStates is RemoteFactoryResetStates.CurrentUserOwnerOfLock) {
            lockOwnerState = remoteFactoryResetStates
        } else {
            throw IllegalStateException("Other RemoteFactoryResetViewStates is not Handled by VerifySerialNumberViewModel")
        }

        // This replaces the empty LiveData from the field initializer, so the first value
        // observers see is the serial number event.
        currentView = MutableLiveData(ViewModelResult.Success.forEvent(CurrentViewState.InitialProperty(lockOwnerState.serialNumber)))
    }

    /**
     * Change to the takeMeToTheLock Screen
     */

    fun takeMeToTheLock() {
        // This mutates the state instance passed into the constructor, so any other holder of that
        // object also sees the chosen action.
        lockOwnerState.action = RemoteFactoryResetStates.CurrentUserOwnerOfLockAction.TAKE_ME_TO_LOCK
        currentView.postValue(ViewModelResult.Success.forEvent(CurrentViewState.TakeMeToTheLock(lockOwnerState)))
    }

    sealed class CurrentViewState {
        class InitialProperty(val serialNumber: String): CurrentViewState()
        class TakeMeToTheLock(val remoteFactoryResetViewStates: RemoteFactoryResetStates): CurrentViewState()
    }

}
