/*
 * Holds the email form for the setup-completed screen and submits it. The UI pushes typed text
 * through updateEmail, and submitEmail validates the stored value, marks the state as processing
 * and runs the update on the injected IO dispatcher. A successful update triggers a database sync
 * before a one-shot success event is emitted on viewEvent, while a failure emits a failure event
 * carrying the error. State lives in one StateFlow and events in a separate SharedFlow.
 */
package com.brabefen.luna.ui.setup.lock.completed.information

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

@HiltViewModel
class SetupCompletedInformationViewModel @Inject constructor(
    application: Application,
    @IODispatcher private val workerDispatcher: CoroutineDispatcher,
    private val userSettingRepository: UserSettingRepository
) : AndroidViewModel(application) {

    /**
     * Every change goes through update, which copies the current state, so fields not named in
     * copy keep their values.
     */
    private val mutableViewState = MutableStateFlow(SetupCompletedInformationViewState())
    val viewState: StateFlow<SetupCompletedInformationViewState> = mutableViewState.asStateFlow()

    /**
     * There is no replay, so an event emitted while nothing collects is not delivered to later
     * collectors.
     */
    private val mutableViewEvent = MutableSharedFlow<ViewModelResult<Unit>>()
    val viewEvent: SharedFlow<ViewModelResult<Unit>> = mutableViewEvent.asSharedFlow()

    fun updateEmail(email: String) {
        mutableViewState.update { it.copy(email = email) }
    }

    fun clearEmailError() {
        mutableViewState.update { it.copy(emailError = null) }
    }

    fun submitEmail() {
        val email = viewState.value.email

        // An invalid address stops here without touching isProcessing or calling the repository,
        // so the UI only shows the error.
        if (!BrabeFenUtils.isValidEmail(email)) {
            mutableViewState.update { it.copy(emailError = ValidationError.InvalidFormat) }
            return
        } else {
            mutableViewState.update { it.copy(emailError = null) }
        }

        mutableViewState.update { it.copy(isProcessing = true) }
        viewModelScope.launch(workerDispatcher) {
            when (val result = userSettingRepository.updateUserEmail(email)) {
                is AuResult.Success -> {
                    // The await call suspends until the sync finishes, so the success event
                    // follows the sync.
                    DatabaseSyncProxy.performSync(getApplication(), 64)
                        .await()
                    mutableViewEvent.emit(ViewModelResult.Success.Factory.forEvent(Unit))
                }
                is AuResult.Failure -> {
                    mutableViewEvent.emit(ViewModelResult.Failure.Factory.forEvent(result.error.message, result.error))
                }
                else -> return@launch
            }
            mutableViewState.update { it.copy(isProcessing = false) }
        }
    }
}
