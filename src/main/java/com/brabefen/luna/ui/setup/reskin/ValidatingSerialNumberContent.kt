/*
 * Renders one of two serial-number validation error screens, picked by a network connectivity
 * check on each composition. Both variants pop the back stack on try again and set the shared
 * state flag to true on dismiss. Only the connected variant also forwards device-selector and
 * QR-help events through onEvent.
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

/**
 * The enabled flag and state are fixed at construction, so changing them needs a new instance.
 */
class ValidatingSerialNumberContent(
    private val onEvent: (SerialNumberCollectorNavigation.BarcodeScreenEvent) -> Unit,
    private val enabled: Boolean,
    private val controller: NavHostController,
    private val state: MutableState<Boolean>
) {
    @Composable
    fun Content(
        navigationScope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The check is a one-off read during composition; nothing here observes connectivity, so
        // the branch only changes when something else recomposes.
        if (isNetworkConnected(Luna.getApp())) {
            // showSecondaryButton takes the constructor flag, not the result of the check above.
            ErrorValidatingSerialNumberScreen(
                modifier = Modifier.systemBarsPadding(),
                onTryAgainClicked = { controller.popBackStack() },
                onUseProductSelectorClicked = {
                    onEvent(SerialNumberCollectorNavigation.BarcodeScreenEvent.RequestDeviceSelector)
                },
                onHelpClicked = {
                    onEvent(SerialNumberCollectorNavigation.BarcodeScreenEvent.HelpFindQrCode(false))
                },
                onDismissClicked = remember { ShowNoNetworkStateAction(state) },
                showSecondaryButton = enabled
            )
        } else {
            // The dismiss action is remembered without keys in both branches, so it keeps the
            // state instance seen at first composition.
            ErrorValidatingSerialNumberScreenNoNetwork(
                modifier = Modifier.systemBarsPadding(),
                onTryAgainClicked = { controller.popBackStack() },
                onDismissClicked = remember { ShowNoNetworkStateAction(state) }
            )
        }
    }
}
