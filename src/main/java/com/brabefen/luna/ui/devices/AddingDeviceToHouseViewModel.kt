/*
 * Sends a request to add a device to an alarm and reports the outcome as one-off events.
 * addDeviceToHouse starts a coroutine on the injected dispatcher inside viewModelScope and calls
 * AlarmRepository. It turns the AuResult into a ViewModelResult event, pushes it into resultFlow,
 * and the UI reads it as viewState. keyFobDeviceName builds a default label from the signed-in
 * user.
 */
package com.brabefen.luna.ui.devices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.AddDeviceToAlarmRequest
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.User
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel
class AddingDeviceToHouseViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val repository: AlarmRepository
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(javaClass)
    }

    /**
     * Created with no replay or buffer, so an event emitted while nothing collects viewState is
     * dropped, and emit suspends until the current collectors take it.
     */
    private val resultFlow = MutableSharedFlow<ViewModelResult<AlarmDevice>>()
    val viewState: SharedFlow<ViewModelResult<AlarmDevice>> = resultFlow.asSharedFlow()

    /**
     * The returned Job lets callers cancel or await the request, and it is also cancelled when
     * viewModelScope ends.
     */
    fun addDeviceToHouse(data: AddDeviceToAlarmRequest, alarmId: String): Job = viewModelScope.launch(dispatcher) {
        logger.debug("Adding device to alarm request")

        val result = repository.addDeviceToHouse(data, alarmId)
        try {
            when (result) {
                is AuResult.Success -> {
                    resultFlow.emit(ViewModelResult.Success.forEvent(result.value))
                }

                is AuResult.Failure -> {
                    // The failure's error is wrapped in a ViewModelException, and only its
                    // localized message reaches the UI.
                    val viewModelException = ViewModelException(OperationType.EVENT, result.error, DefaultSupplementalErrorCodeMapper(result.error), null)
                    logger.error("Error adding device to house")
                    resultFlow.emit(ViewModelResult.Failure.forEvent(viewModelException.localizedMessage))
                }
            }
        } catch (e: Exception) {
            // Any exception thrown inside the try block is reported in the same way as a Failure
            // result.
            val viewModelException = ViewModelException(OperationType.EVENT, e, DefaultSupplementalErrorCodeMapper(e), null)
            logger.error("Error adding device to house")
            resultFlow.emit(ViewModelResult.Failure.forEvent(viewModelException.localizedMessage))
        }
    }

    fun keyFobDeviceName(keyFobLocalized: String): String {
        // With no current user the name is empty, so a label such as "Fob" becomes "Fob " with a
        // trailing space.
        val lastName = User.currentUser()?.fullName() ?: ""
        return "$keyFobLocalized $lastName"
    }
}
