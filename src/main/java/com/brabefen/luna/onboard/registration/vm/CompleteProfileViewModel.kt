/*
 * Keeps one mutable form state that input handlers change by copying, exposed read-only as
 * uiState. Submitting launches a coroutine on the injected dispatcher, marks processing, sends the
 * current names to the update-name use case, then clears processing and sets either the success
 * flag or the common error flag. The error stays shown until dismissCommonError clears it.
 */
package com.brabefen.luna.onboard.registration.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.onboard.common.usecase.UpdateUserNameUseCase
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CompleteProfileViewModel @Inject constructor(
    val updateUserNameUseCase: UpdateUserNameUseCase,
    @IODispatcher val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    fun createInitialState() : CompleteProfileUiState {
        return CompleteProfileUiState()
    }

    /**
     * Only this class writes the state; update copies the latest value atomically, so changes from
     * the coroutine and the UI keep each other's fields.
     */
    private var mutableUiState: MutableStateFlow<CompleteProfileUiState> =
        MutableStateFlow(createInitialState())

    var uiState: StateFlow<CompleteProfileUiState> = mutableUiState.asStateFlow()

    init {
        mutableUiState.update { CompleteProfileUiState() }
    }

    private fun setProcessing(processing: Boolean) {
        mutableUiState.update { old -> old.copy(isProcessing = processing) }
    }

    fun dismissCommonError() {
        mutableUiState.update {
                old -> old.copy(showCommonError = false)
        }
    }

    fun onFirstNameChange(firstName: String) {
        mutableUiState.update { old -> old.copy(firstNameValue = firstName) }
    }

    fun onLastNameChange(lastName: String) {
        mutableUiState.update { old -> old.copy(lastNameValue = lastName) }
    }

    fun onSubmitName() {
        viewModelScope.launch(dispatcher) {
            setProcessing(true)

            // Reads both names from the state itself, so they must be set through the change
            // handlers before submitting.
            val result = updateUserNameUseCase(firstName = mutableUiState.value.firstNameValue, lastName = mutableUiState.value.lastNameValue )

            when (result) {
                is AuResult.Success -> {
                    setProcessing(false)
                    // Nothing here resets updateUserNameSuccess, so it stays true for this view
                    // model's lifetime.
                    mutableUiState.update { old -> old.copy(updateUserNameSuccess = true) }
                }

                is AuResult.Failure -> {
                    setProcessing(false)
                    showCommonError()
                }
            }
        }
    }

    fun showCommonError() {
        mutableUiState.update { old -> old.copy( showCommonError = true) }
    }
}
