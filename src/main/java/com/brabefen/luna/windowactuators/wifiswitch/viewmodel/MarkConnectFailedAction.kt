/*
 * Replaces the ViewModel's view state with a Failure event carrying a ConnectHubError and no
 * message text, ignoring the previous state; being a () -> Unit, it can be handed over as a
 * callback.
 */
package com.brabefen.luna.windowactuators.wifiswitch.viewmodel

import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.SetupWifiException
import kotlinx.coroutines.flow.update

/**
 * Marks a failed connection attempt with a new `ConnectHubError` on the ViewModel.
 *
 */
public class MarkConnectFailedAction(private val model: WaWifiSwitchViewModel) : () -> Unit
{
    override fun invoke()
    {
        model.mutableViewState.update {
            ViewModelResult.Failure.forEvent(
                errorMessage = "",
                cause = SetupWifiException.ConnectHubError()
            )
        }
    }
}
