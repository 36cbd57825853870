/*
 * Exposes one lock's tamper-notification policy to the UI as a StateFlow of Processing, Success or
 * Error. Reads go through getLockPolicies. updateLockPolicies first sets Processing(true), sends
 * the request and, on success, re-fetches, so the shown Success state comes from a fresh read
 * rather than from the request values. Both methods launch in viewModelScope and write into the
 * same flow, so whichever coroutine finishes last sets what the screen shows.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.viewModel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.model.policies.LockPolicyResponse
import com.brabefen.luna.model.policies.UpdateLockPolicyRequest
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.utils.AuResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

@HiltViewModel
class LockTamperNotificationsViewModel @Inject constructor(
    private val repository: LockPolicyRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction if the saved-state argument is
     * missing, so every later repository call has a lock id.
     */
    private val lockId: String =
        checkNotNull(savedStateHandle.get<String>("com.brabefen.lock_extras_key"))

    /**
     * Starts as Processing(false) and stays there until getLockPolicies is called, so the screen
     * must trigger the first load itself.
     */
    private val mutableViewState = MutableStateFlow<ViewState>(ViewState.Processing(false))
    val viewState: StateFlow<ViewState> = mutableViewState.asStateFlow()

    fun getLockPolicies() {
        viewModelScope.launch {
             when (val result = repository.getLockPolicy(lockId)) {
                is AuResult.Failure -> {
                    // Falls back to a generic message when the error has no localized message.
                    mutableViewState.value =
                        ViewState.Error(result.error.localizedMessage ?: "An error occurred")
                    logger.error("Failed to get lock policies: ${result.error.localizedMessage}")
                }

                is AuResult.Success -> {
                    logger.debug("Lock policies retrieved successfully {}", result.value.toString())
                    mutableViewState.value = ViewState.Success(result.value)
                }
            }
        }
    }

    /**
     * Both flags default to null, so a caller can pass only the toggle that changed and leave the
     * other field null in the request.
     */
    fun updateLockPolicies(
        tamperDoorForcedOpen: Boolean? = null,
        tamperTooManyUnlockAttempts: Boolean? = null
    ) {
        // Set before launching so the updating state appears at once, not after the coroutine is
        // dispatched.
        mutableViewState.value = ViewState.Processing(true)
        viewModelScope.launch {
            val request = UpdateLockPolicyRequest(
                tamperDoorForcedOpen = tamperDoorForcedOpen,
                tamperTooManyUnlockAttempts = tamperTooManyUnlockAttempts
            )
            when (val result = repository.updateLockPolicy(lockId, request)) {
                is AuResult.Failure -> {
                    mutableViewState.value =
                        ViewState.Error(result.error.localizedMessage ?: "An error occurred")
                    logger.error("Failed to update lock policies: ${result.error.localizedMessage}")
                }

                is AuResult.Success -> {
                    logger.debug("Lock policies updated successfully")
                    // Starts a separate read coroutine, and the state stays Processing(true) until
                    // that read replaces it with Success or Error.
                    getLockPolicies()
                }
            }
        }
    }

    sealed class ViewState {
        data class Processing(val isUpdating: Boolean) : ViewState()
        data class Success(val lockPolicyResponse: LockPolicyResponse) : ViewState()
        data class Error(val errorMessage: String) : ViewState()
    }

    companion object {
        private val logger =
            LoggerFactory.getLogger(LockTamperNotificationsViewModel::class.java)
    }
}
