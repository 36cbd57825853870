/*
 * Supplies the disconnect screen's top bar as a composable no-argument function: the title depends
 * on the device type, and the left arrow forwards clicks to handleBackPress with the same
 * controller and state through HandleBackReference.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons

class WADisconnectDeviceScreenTopBarContent(
    private val type: AAEDeviceType,
    private val controller: NavController,
    private val state: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A new HandleBackReference is made on each recomposition; it holds only the controller
        // and state references.
        PelneTroTopBar(
            title = if (type == AAEDeviceType.WINDOW_ACTUATOR_WA) {
                stringResource(R.string.wa_disconnect_device_screen_wa_title)
            } else {
                stringResource(R.string.wa_disconnect_device_screen_remote_title)
            },
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = HandleBackReference(controller, state)
        )
    }
}
