/*
 * Holds consent state for the screen and runs repository calls on viewModelScope. approvedConsents
 * starts as an Error placeholder until fetchConsents replaces it. updateConsents raises isSaving
 * and calls the repository. On success it stores the submitted set and emits true on
 * savedSuccessfully; otherwise it logs and emits false. isSaving is lowered after either path.
 */
package com.brabefen.luna.iam

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.Consent
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class AppConsentsViewModel @Inject constructor(
    private val repository: InAppMarketingRepository
) : ViewModel() {
    /**
     * Starting as Error makes consentsOrEmpty yield an empty set until the first fetch completes.
     */
    private val approvedConsentsState: MutableStateFlow<ApprovedConsentsResult> =
        MutableStateFlow(ApprovedConsentsResult.Error("Initial state"))
    val approvedConsents: StateFlow<ApprovedConsentsResult> = approvedConsentsState.asStateFlow()

    private val savingState = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = savingState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val savedSuccessfullyEvents = MutableSharedFlow<Boolean>()
    val savedSuccessfully: SharedFlow<Boolean> = savedSuccessfullyEvents.asSharedFlow()

    internal fun fetchConsents() {
        viewModelScope.launch {
            // The repository's result, Success or Error, replaces the current state as is.
            approvedConsentsState.value = repository.getApprovedConsents()
        }
    }

    fun updateConsents(consents: Set<Consent>) {
        // Set before launching, so observers see saving before the coroutine runs.
        savingState.value = true
        viewModelScope.launch {
            when (repository.updateConsents(consents)) {
                is AuResult.Success -> {
                    // Stores the submitted set directly instead of fetching again.
                    approvedConsentsState.value = ApprovedConsentsResult.Success(consents)
                    savedSuccessfullyEvents.emit(true)
                }

                else -> {
                    LOGGER.error("Failed to update consents")
                    savedSuccessfullyEvents.emit(false)
                }
            }
            savingState.value = false
        }
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(AppConsentsViewModel::class.java)
    }
}
