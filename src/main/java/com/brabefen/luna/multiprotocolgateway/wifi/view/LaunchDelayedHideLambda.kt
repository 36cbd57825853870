package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Clears the flag after a short delay, then reloads the hub's connected devices.
internal fun delayedRefreshAction(
    scope: CoroutineScope,
    viewModel: HubSettingViewModel,
    isRefreshing: MutableState<Boolean>
): () -> Unit = {
    scope.launch {
        // The flag is cleared before the reload is called, so the indicator hides without waiting
        // for it. A cancelled scope skips both steps.
        delay(400L)
        isRefreshing.value = false
        viewModel.getHubConnectedDevices()
    }
}
