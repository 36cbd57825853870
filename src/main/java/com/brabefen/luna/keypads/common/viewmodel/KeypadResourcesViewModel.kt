/*
 * Exposes a keypad's product image URL, fetched once from DeviceResourceRepository when the view
 * model is created. The serial number arrives through an assisted factory. The lookup runs on the
 * injected IO dispatcher inside viewModelScope, and observers read the result through a read-only
 * StateFlow.
 */
package com.brabefen.luna.keypads.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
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

@HiltViewModel(assistedFactory = KeypadResourcesViewModelFactory::class)
class KeypadResourcesViewModel @AssistedInject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val deviceResourceRepository: DeviceResourceRepository,
    @Assisted private val keypadSerialNumber: String
) : ViewModel() {
    /**
     * Starts empty and stays empty if the lookup fails or returns no image.
     */
    private val mutableProductImageUrl = MutableStateFlow("")

    val productImageUrl: StateFlow<String> = mutableProductImageUrl.asStateFlow()

    init {
        viewModelScope.launch(dispatcher) {
            when (val deviceResourceResponse =
                deviceResourceRepository.getDeviceResourcesCoroutine(
                    null,
                    keypadSerialNumber,
                    null
                )) {
                is AuResult.Success -> {
                    // A null mainImageUrls or productImage becomes an empty string, so the flow
                    // never holds null.
                    mutableProductImageUrl.value =
                        deviceResourceResponse.value.mainImageUrls?.productImage.orEmpty()
                }

                is AuResult.Failure -> {}
            }
        }
    }
}
