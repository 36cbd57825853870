/*
 * Suspends for 400 milliseconds, then asks the view model to fetch the existing remote device
 * list.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import kotlinx.coroutines.delay

internal suspend fun LoadAfterDelay(viewModel: LockConnectToRemoteDeviceViewModel) {
    delay(400L)
    viewModel.getExistRemoteDeviceList()
}
