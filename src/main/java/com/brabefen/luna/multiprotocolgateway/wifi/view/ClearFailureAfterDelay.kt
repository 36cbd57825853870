/*
 * After a 400 ms pause, resets the failure state to null and then has the view model fetch the
 * unconnected device list again.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.multiprotocolgateway.wifi.model.FailedType
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel
import kotlinx.coroutines.delay

suspend fun ClearFailureAfterDelay(viewModel: HubSettingViewModel, failedTypeState : MutableState<FailedType?>){
        delay(400)
        failedTypeState.value = null
        viewModel.getUnconnectedDeviceList()
    }
