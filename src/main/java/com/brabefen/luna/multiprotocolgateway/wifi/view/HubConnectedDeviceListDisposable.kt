/*
 * Acts as a DisposableEffect cleanup result: when the effect leaves composition, it clears the
 * view model's banner message and then resets the model.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.DisposableEffectResult
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel

private class HubConnectedDeviceListDisposable(
    private val model: HubSettingViewModel
) : DisposableEffectResult {
    override fun dispose() {
        model.clearBannerMessage()
        model.reset()
    }
}
