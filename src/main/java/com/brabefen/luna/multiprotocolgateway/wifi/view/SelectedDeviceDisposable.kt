/*
 * Disposal step for a DisposableEffect: it hides the failed banner, then saves the current
 * selection, which may be null, to the view model.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.HubSettingViewModel

internal class SelectedDeviceDisposable(
    private val model: HubSettingViewModel,
    private val state: MutableState<String?>
) : DisposableEffectResult {
    override fun dispose() {
        model.hideFailedBanner()
        model.saveSelectedDevice(state.value)
    }
}
