/*
 * Exposes bridge capability records to the UI. Each lookup runs the repository on the IO
 * dispatcher and turns its AuResult into a one-shot ViewModelResult event on a new LiveData.
 * Deletes run without reporting anything back. The repository is built once from the injected
 * database's DAO and the API client wrapper, so both calls share it for the view model's lifetime.
 */
package com.brabefen.luna.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.device_properties.DevicePropertiesDatabase
import com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesEntity
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.DefaultSupplementalErrorCodeMapper
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel
class BridgeCapabilitiesViewModel @Inject constructor(
    private val database: DevicePropertiesDatabase,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) : ViewModel() {

    /**
     * Built at construction rather than injected, so it lives and dies with this view model.
     */
    private var repository: BridgeCapabilitiesRepository =
        BridgeCapabilitiesRepository(database.bridgeCapabilitiesDao(), brabeFenAPIClientWrapper)

    /**
     * No result is reported, so callers cannot observe completion or failure.
     */
    fun deleteBridgeCapabilities(bridgeSerialNumber: String?) {
        viewModelScope.launch(ioDispatcher) {
            // A null serial number skips the repository entirely instead of deleting anything.
            bridgeSerialNumber?.let { repository.deleteBridgeCapabilities(it) }
        }
    }

    /**
     * Each call returns its own LiveData, so the caller must observe the returned instance. The
     * value arrives later through postValue from the IO thread.
     */
    fun getBridgeCapabilities(bridgeSerialNumber: String?): LiveData<ViewModelResult<BridgeCapabilitiesEntity>> {
        val bridgeCapabilitiesState = MutableLiveData<ViewModelResult<BridgeCapabilitiesEntity>>()
        viewModelScope.launch(ioDispatcher) {
            val result = repository.getBridgeCapabilities(bridgeSerialNumber)
            val type = OperationType.EVENT
            val errorCodeMapper = DefaultSupplementalErrorCodeMapper
            // The try also covers the cast below, so a Success carrying a non-entity value is
            // posted as a Failure event instead of ending the coroutine with an exception.
            try {
                when (result) {
                    is AuResult.Success -> {
                        val value = result.value as BridgeCapabilitiesEntity
                        bridgeCapabilitiesState.postValue(ViewModelResult.Success.forEvent(value))
                    }
                    is AuResult.Failure -> {
                        // Only the localized message of the wrapped error reaches the UI; the
                        // mapped code stays inside the exception object.
                        val exception = ViewModelException(type, result.error, errorCodeMapper(result.error), null)
                        bridgeCapabilitiesState.postValue(
                            ViewModelResult.Failure.forEvent(exception.error.localizedMessage)
                        )
                    }
                }
            } catch (e: Exception) {
                val exception = ViewModelException(type, e, errorCodeMapper(e), null)
                bridgeCapabilitiesState.postValue(
                    ViewModelResult.Failure.forEvent(exception.error.localizedMessage)
                )
            }
        }
        return bridgeCapabilitiesState
    }
}
