package com.brabefen.luna.alarms.security_areas

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.launch

/**
 * Deletion outcomes are reported as one-shot events on deletedEvents rather than as held state.
 */
class SecurityAreasViewModel : ViewModel() {
    fun deleteSecurityArea(areaId: String) {
        viewModelScope.launch {
            LOGGER.info("Deleting alarm security area: $areaId")
            // Blank ids are rejected before the repository is reached. The caller gets a Failure
            // event rather than an exception.
            if (alarmId.isBlank() || areaId.isBlank()) {
                deletedEvents.emit(
                    ViewModelResult.Failure.forEvent("Alarm id or area id cannot be blank")
                )
                return@launch
            }

            // This call sits outside the try, so the catch only covers building and emitting the
            // result below, not exceptions thrown by the repository.
            val result = alarmRepository.deleteAlarmSecurityArea(alarmId, areaId)

            // Failures, including those thrown while emitting, are reported as EVENT errors
            try {
                when (result) {
                    is AuResult.Success -> {
                        LOGGER.info("Successfully deleted security area $areaId")
                        // The payload is always true, so the Success type itself signals
                        // completion.
                        deletedEvents.emit(ViewModelResult.Success.forEvent(true))
                    }

                    is AuResult.Failure -> {
                        // The wrapper's localizedMessage, not the raw error, is what gets logged
                        // and emitted.
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        LOGGER.error("Error deleting alarm security area: ${exception.localizedMessage}")
                        deletedEvents.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                    }
                }
            } catch (e: Exception) {
                // This mirrors the Failure branch, so a thrown exception reaches observers in the
                // same shape as a returned failure.
                val exception = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                LOGGER.error("Error deleting alarm security area: ${exception.localizedMessage}")
                deletedEvents.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
            }
        }
    }

    /**
     * This follows the same steps as deleteSecurityArea but calls
     * alarmRepository.safeDeleteSecurityArea. Both emit to deletedEvents, so observers cannot tell
     * which path sent an event.
     */
    fun safeDeleteSecurityArea(areaId: String) {
        viewModelScope.launch {
            LOGGER.info("Deleting alarm security area: $areaId")
            if (alarmId.isBlank() || areaId.isBlank()) {
                deletedEvents.emit(
                    ViewModelResult.Failure.forEvent("Alarm id or area id cannot be blank")
                )
                return@launch
            }

            val result = alarmRepository.safeDeleteSecurityArea(alarmId, areaId)

            // Failures, including those thrown while emitting, are reported as EVENT errors
            try {
                when (result) {
                    is AuResult.Success -> {
                        LOGGER.info("Successfully deleted security area $areaId")
                        deletedEvents.emit(ViewModelResult.Success.forEvent(true))
                    }

                    is AuResult.Failure -> {
                        val exception = ViewModelException(
                            OperationType.EVENT,
                            result.error,
                            DefaultSupplementalErrorCodeMapper(result.error),
                            null
                        )
                        LOGGER.error("Error deleting alarm security area: ${exception.localizedMessage}")
                        deletedEvents.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(
                    OperationType.EVENT,
                    e,
                    DefaultSupplementalErrorCodeMapper(e),
                    null
                )
                LOGGER.error("Error deleting alarm security area: ${exception.localizedMessage}")
                deletedEvents.emit(ViewModelResult.Failure.forEvent(exception.localizedMessage))
            }
        }
    }
}
