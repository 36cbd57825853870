/*
 * Backs serial number entry in remote factory reset, built through Hilt with the
 * VerifySerialNumber state supplied at creation. It first emits any stored serial number. It then
 * reports a length check made by the caller as VALID or INVALID. On submit it stores the entered
 * number in the state and emits VerificationCompleted carrying that state. It sets LiveData values
 * synchronously, so its methods must run on the main thread.
 */
package com.brabefen.luna.ui.setup.lock.remoteFactoryReset.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabefen.luna.ui.setup.lock.remoteFactoryReset.model.RemoteFactoryResetStates
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(assistedFactory = VerifySerialNumberViewModelFactory::class)
class VerifySerialNumberViewModel @AssistedInject constructor(
    @Assisted remoteFactoryResetViewStates: RemoteFactoryResetStates
) : ViewModel() {

    sealed class CurrentViewState {
        /**
         * May be null when the state holds no serial number.
         */
        class InitialProperty(val serialNumber: String?) : CurrentViewState()
        class EnterSN(val state: SerialLength) : CurrentViewState()
        class VerificationCompleted(val remoteFactoryResetViewStates: RemoteFactoryResetStates) : CurrentViewState()
    }

    enum class SerialLength {
        INVALID,
        VALID
    }

    companion object {
        /**
         * Expected serial number length in characters; this class takes the check's outcome as a
         * Boolean rather than measuring strings itself.
         */
        const val SERIAL_NUMBER_LENGTH: Int = 10
    }

    private var _activeView = MutableLiveData<ViewModelResult<CurrentViewState>>()
    private var viewStates: RemoteFactoryResetStates.VerifySerialNumber

    val activeView: LiveData<ViewModelResult<CurrentViewState>>
        get() = _activeView

    init {
        if (remoteFactoryResetViewStates is RemoteFactoryResetStates.VerifySerialNumber) {
            viewStates = remoteFactoryResetViewStates
        } else {
            throw IllegalStateException("Other RemoteFactoryResetViewStates is not Handled by VerifySerialNumberViewModel")
        }

        _activeView = MutableLiveData<ViewModelResult<CurrentViewState>>(
            ViewModelResult.Success.forEvent(
                CurrentViewState.InitialProperty(serialNumber = viewStates.serialNumber)
            )
        )
    }

    /**
     * Publishes whether the entered serial number has a valid length.
     */
    fun stringLengthValidator(isValid: Boolean) {
        // Maps the Boolean to an enum so observers branch on EnterSN(VALID) or EnterSN(INVALID).
        // Each call emits a new event even when the result is unchanged.
        if (isValid){
            _activeView.value = ViewModelResult.Success.forEvent(CurrentViewState.EnterSN(SerialLength.VALID))
            return
        }
        _activeView.value = ViewModelResult.Success.forEvent(CurrentViewState.EnterSN(SerialLength.INVALID))
    }

    fun verifySerialNumber(serialNumber: String) {
        // Stored as given, with no check here, and it overwrites any earlier number in the shared
        // state.
        viewStates.serialNumber = serialNumber

        _activeView.value = ViewModelResult.Success.forEvent(
            CurrentViewState.VerificationCompleted(
                remoteFactoryResetViewStates = viewStates
            )
        )
    }
}
