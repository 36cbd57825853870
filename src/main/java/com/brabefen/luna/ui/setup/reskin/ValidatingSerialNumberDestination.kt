/*
 * Picks between two validation-error screens for the serial number flow, based on whether the app
 * reports a network connection. On both screens, try again pops the manual entry route through
 * popManualEntryRoute, and dismiss sets the shared flag to true. Only the connected screen offers
 * the product selector and help actions, and enabled decides whether its secondary button shows.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.brabefen.luna.Luna
import com.brabefen.luna.utils.isNetworkConnected

class ValidatingSerialNumberDestination(
    private val onEvent: (SerialNumberCollectorNavigation.ManualEntryScreenEvent) -> Unit,
    private val enabled: Boolean,
    private val navController: NavHostController,
    private val flag: MutableState<Boolean>
) {
    @Composable
    fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Connectivity is read directly each time Content composes rather than observed, so the
        // screen shown stays the same until Content composes again.
        if(Luna.getApp().isNetworkConnected()){
            // In onUseProductSelectorClicked, the manual entry route is popped first. RequestDeviceSelector is
            // then sent through dispatchManualEntryEventLater.
            ErrorValidatingSerialNumberScreen(
                modifier = Modifier.systemBarsPadding(),
                onTryAgainClicked = {
                    SerialNumberCollectorNavigation.popManualEntryRoute(navController)
                },
                onUseProductSelectorClicked = {
                    SerialNumberCollectorNavigation  .popManualEntryRoute(navController)
                    SerialNumberCollectorNavigation.dispatchManualEntryEventLater(
                        onEvent,
                        SerialNumberCollectorNavigation.ManualEntryScreenEvent.RequestDeviceSelector
                    )
                },
                onHelpClicked = remember(onEvent) {
                    {
                        // Keyed on onEvent, so a changed callback replaces the remembered lambda
                        // and the help request reaches the current one.
                        SerialNumberCollectorNavigation.dispatchManualEntryEventLater(
                            onEvent,
                            SerialNumberCollectorNavigation.ManualEntryScreenEvent.HelpFindSerialNumber
                        )
                    }
                },
                onDismissClicked = remember{
                    {
                        SerialNumberCollectorNavigation.writeFlag(flag, true)
                    }
                },
                showSecondaryButton = enabled
            )
        }else{
            // The offline screen takes no onEvent, so neither a product selector request nor a
            // help request can be sent from it.
            ErrorValidatingSerialNumberScreenNoNetwork(
                modifier = Modifier.systemBarsPadding(),
                onTryAgainClicked = {
                    SerialNumberCollectorNavigation.popManualEntryRoute(navController)
                },
                onDismissClicked = remember{
                    {
                        SerialNumberCollectorNavigation.writeFlag(flag, true)
                    }
                }
            )
        }

    }
}
