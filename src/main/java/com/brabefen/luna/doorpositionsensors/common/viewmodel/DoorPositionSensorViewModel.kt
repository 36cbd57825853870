/*
 * Fetches the product image URL for one door position sensor, whose serial number is supplied when
 * the view model is created through its assisted factory. Construction starts a single coroutine
 * on the injected IO dispatcher that asks the device resource repository for the RABJERG device's
 * resources for that serial. The URL is published as a read-only StateFlow. It stays an empty
 * string until a lookup succeeds, and afterwards if there is no image.
 */
package com.brabefen.luna.doorpositionsensors.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = DoorPositionSensorViewModelFactory::class)
class DoorPositionSensorViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val deviceResourceRepository: DeviceResourceRepository,
    @Assisted private val doorPositionSensorSerialNumber: String
) : ViewModel() {

    private val mutableProductImageUrl = MutableStateFlow("")
    val productImageUrl: StateFlow<String> = mutableProductImageUrl.asStateFlow()

    init {
        // Because the coroutine runs in viewModelScope, it is cancelled when the view model is
        // cleared, so a late result cannot be written afterwards.
        viewModelScope.launch(dispatcher) {
            when (val result = deviceResourceRepository.getDeviceResourcesCoroutine(
                UniversalDeviceId.RABJERG.value,
                doorPositionSensorSerialNumber,
                null
            )) {
                is AuResult.Success -> {
                    // If either mainImageUrls or its productImage is null, the value is set to ""
                    // instead.
                    mutableProductImageUrl.value = result.value.mainImageUrls?.productImage ?: ""
                }
                is AuResult.Failure -> {
                    // A failure leaves the image url empty
                }
            }
        }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(javaClass)
    }
}
