/*
 * Replaces the ViewModel's view state with a Success event for SynchronizedDatabase, ignoring the
 * previous state; being a () -> Unit, it can be handed over as a callback.
 */
package com.brabefen.luna.windowactuators.wifiswitch.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import kotlinx.coroutines.flow.update

/**
 * Sets the view state to a successful `SynchronizedDatabase` event.
 *
 */
public class MarkSynchronizedAction(private val model: WaWifiSwitchViewModel) : () -> Unit
{
    override fun invoke()
    {
        model.mutableViewState.update {
            ViewModelResult.Success.forEvent(WaWifiSwitchViewModel.ViewState.SynchronizedDatabase)
        }
    }
}
