/*
 * Sends an "activate" action for one alarm through the repository on the IO dispatcher and
 * publishes the outcome as a nullable state. A call to activateAlarm first sets Processing, then
 * Success or Failure, and null means no outcome is pending. resetViewState puts the state back to
 * null once the UI has handled an outcome.
 */
package com.brabefen.luna.alarms.devices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.ActionRequestDto
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PanicButtonViewModel @Inject constructor(
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    private val repository: AlarmRepository
) : ViewModel() {

    /**
     * Starts at null and returns to null only through resetViewState; viewState gives collectors a
     * read-only view of it.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<Unit>?>(null)
    val viewState: StateFlow<ViewModelResult<Unit>?> = mutableViewState.asStateFlow()

    /**
     * A StateFlow replays its current value to new collectors, so clearing it stops an outcome
     * that was already handled from being delivered again.
     */
    fun resetViewState() {
        mutableViewState.value = null
    }

    /**
     * Returns the launched Job so a caller can cancel it or wait until the final state has been
     * written.
     */
    fun activateAlarm(
        alarmId: String
    ): Job = viewModelScope.launch(ioDispatcher) {
        mutableViewState.value = ViewModelResult.Processing.forEvent()
        val response = repository.activateAlarm(ActionRequestDto(
                action = "activate"
        ), alarmId)
        try {
            when (response) {
                is AuResult.Success -> {
                    mutableViewState.value = ViewModelResult.Success.forEvent(Unit)
                }
                is AuResult.Failure -> {
                    // Wraps the failure's error as an EVENT-type ViewModelException, with a
                    // DefaultSupplementalErrorCodeMapper built from the same error; only its
                    // localized message reaches the state.
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        response.error,
                        DefaultSupplementalErrorCodeMapper(response.error)
                    )
                    mutableViewState.value = ViewModelResult.Failure.forEvent(exception.localizedMessage)
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown while the result is mapped to a state are wrapped the same way, so
            // the UI still receives a Failure event.
            val exception = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e)
            )
            mutableViewState.value = ViewModelResult.Failure.forEvent(exception.localizedMessage)
        }
    }
}
