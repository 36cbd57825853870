package com.brabefen.luna.windowactuators.dashboard.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorStatusType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.update
import org.slf4j.Logger
import javax.inject.Inject

@HiltViewModel
internal class WindowActuatorDashboardViewModel @Inject constructor(
    application: Application,
) : AndroidViewModel(application) {

    private suspend fun applyWindowState(
        targetIndex: Int,
        targetState: WindowActuatorStatusType,
    ) {
        // Only a Success carrying true is treated as the window having moved; Success(false) and
        // Failure both take the error branches below.
        when (val operationResult = sendWindowCommand(targetIndex)) {
            is AuResult.Success -> if (operationResult.value) {
                // The operation is successful, and the status of the window can be updated directly
                hasLoaded = false
                // The new control state is built from the requested targetState, so the view shows
                // the requested state without another read.
                val controlState = computeControlState(targetIndex = targetIndex, targetState = targetState)
                mutableViewState.update {
                    ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                }
            } else {
                // Failing to meet the expected result, such as AuResult.success(false)
                hasLoaded = false
                LOG.error("After the operation, window group has not been successfully operated")
                applyStateUpdate {
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                    }
                }
            }
            is AuResult.Failure -> {
                    // hasLoaded is reset on every outcome, whether the command succeeded, was
                    // refused or failed.
                    hasLoaded = false
                    LOG.error("After the operation, window group wait for the operation interface to fail")
                    applyStateUpdate {
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.WindowControlStateData(controlState))
                        }
                    }
            }
        }
    }

    /**
     * Refreshes the hub of the current system and maps the result to a success flag.
     */
    private suspend fun refreshHub(): AuResult<Boolean> = hubRepository.getWindowActuatorHubAndUpdate(systemId).map {
        // The hub value itself is discarded; callers only learn whether the refresh succeeded.
        true
    }

    companion object {
        private val LOG: Logger = getLogger()
    }
}
