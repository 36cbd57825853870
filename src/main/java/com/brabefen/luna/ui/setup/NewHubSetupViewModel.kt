/*
 * Fetches a device setup record for a serial number through the repository on the injected IO
 * dispatcher and publishes the outcome as a state flow. Observers collect viewState while
 * getDeviceSetupBySerialNumber drives it: the state starts as Processing, a repository success
 * replaces it with Success holding the response, and a repository failure becomes Failure carrying
 * the message of a ViewModelException that wraps the cause.
 */
package com.brabefen.luna.ui.setup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.alarms.data.AlarmRepository
import com.brabefen.luna.alarms.data.dto.DeviceSetupResponse
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NewHubSetupViewModel @Inject constructor(
    @IODispatcher val ioDispatcher: CoroutineDispatcher,
    val repository: AlarmRepository
) : ViewModel() {

    /**
     * Starts as Processing so collectors see a pending state before the first lookup finishes.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<DeviceSetupResponse>> =
        MutableStateFlow(ViewModelResult.Processing.forEvent())

    val viewState: StateFlow<ViewModelResult<DeviceSetupResponse>> = mutableViewState.asStateFlow()

    /**
     * Each call launches its own coroutine in viewModelScope, which is cancelled when the view
     * model is cleared; if calls overlap, whichever finishes last sets the state.
     */
    fun getDeviceSetupBySerialNumber(serialNumber: String) = viewModelScope.launch(ioDispatcher) {
        val result = repository.getDeviceSetupBySerialNumber(serialNumber)
        try {
            when (result) {
                is AuResult.Success -> {
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(
                            result.value
                        )
                    }
                }
                is AuResult.Failure -> {
                    val cause: Throwable = result.error
                    // The cause and an error-code mapper built from it go into the wrapper, and
                    // the wrapper's localized message, not the cause's own, is what gets
                    // published.
                    val exception = ViewModelException(
                        OperationType.EVENT,
                        cause,
                        DefaultSupplementalErrorCodeMapper(cause)
                    )
                    mutableViewState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
                }
            }
        } catch (e: Exception) {
            val exception = ViewModelException(
                OperationType.EVENT,
                e,
                DefaultSupplementalErrorCodeMapper(e)
            )
            mutableViewState.update { ViewModelResult.Failure.forEvent(exception.localizedMessage) }
        }
    }
}
