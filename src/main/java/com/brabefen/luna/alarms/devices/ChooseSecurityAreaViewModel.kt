/*
 * Loads the security areas of one alarm hub from AlarmRepository and publishes the outcome as a
 * ViewModelResult in a StateFlow that starts as Processing, while separately holding the area the
 * user picks. Each getSecurityAreas call runs on the injected dispatcher and replaces the state
 * with either a Success carrying the list or a Failure carrying a localized message. Loading never
 * sets or clears the selection.
 */
package com.brabefen.luna.alarms.devices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.slf4j.LoggerFactory

/**
 * View model for choosing a security area of an alarm hub
 */
@HiltViewModel
class ChooseSecurityAreaViewModel @Inject constructor (
        @IODispatcher
        private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
        private val repository: AlarmRepository
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(ChooseSecurityAreaViewModel::class.java)
    }

    // State flow to notify on ChooseSecurityArea view state
    private val mutableViewState =
        MutableStateFlow<ViewModelResult<List<SecurityArea>>>(ViewModelResult.Processing.forEvent())
    // Expose ChooseSecurityArea view state as a read only flow
    val viewState: StateFlow<ViewModelResult<List<SecurityArea>>> = mutableViewState.asStateFlow()

    /**
     * Holds the user's current choice, written through updateSelectedSecurityArea or directly,
     * since the setter is public; null means nothing is chosen, and reloading areas leaves it
     * unchanged.
     */
    var selectedSecurityArea: SecurityArea? = null

    /**
     * Get security areas
     */
    fun getSecurityAreas(alarmId: String): Job = viewModelScope.launch(dispatcher) {
        logger.info("Getting alarm hub security areas")

        // The repository reports a failed load as an AuResult.Failure value, so such a load
        // reaches the Failure branch of the when below rather than the catch.
        val result = repository.getAlarmHubSecurityAreas(alarmId)

        try {
            when (result) {
                is AuResult.Success -> {
                    // The update lambda ignores the previous state, so when launched loads
                    // overlap, whichever finishes last decides what the view sees.
                    mutableViewState.update { ViewModelResult.Success.forEvent(result.value) }
                }
                is AuResult.Failure -> {
                    // The error is wrapped with the default supplemental code mapper, and this
                    // wrapper's localizedMessage is what both the view state and the log carry.
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        result.error,
                        DefaultSupplementalErrorCodeMapper(result.error),
                        null
                    )
                    mutableViewState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                    logger.error("Error getting alarm hub security areas: ${exception.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            // Errors while handling the result are reported like a failed result
            val exception = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e),
                null
            )
            mutableViewState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
            logger.error("Error getting alarm hub security areas: ${exception.localizedMessage}")
        }
    }

    /**
     * Called by the view when the user picks or clears an area; passing null resets the choice.
     */
    fun updateSelectedSecurityArea(securityArea: SecurityArea?) {
        selectedSecurityArea = securityArea
    }
}
