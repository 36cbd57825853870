/*
 * Always builds BridgeSetupScanDevicesViewModel, whatever modelClass asks for. It gives that view
 * model the application, the chosen bridge setup type and Dispatchers.IO for background work.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brabefen.luna.ui.setup.bridgeV2.model.BridgeSetupType

import kotlinx.coroutines.Dispatchers

class BridgeSetupScanDevicesViewModelFactory(
    val application: Application,
    val bridgeSetupType: BridgeSetupType,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BridgeSetupScanDevicesViewModel(application, bridgeSetupType, Dispatchers.IO) as T
    }
}
