package com.brabefen.luna.doorpositionsensors.setup.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers

/**
 * Builds the choose-device view model without Hilt; its device load runs on the IO dispatcher.
 */
class DoorPositionSensorChooseDeviceViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DoorPositionSensorChooseDeviceViewModel(Dispatchers.IO) as T
}
