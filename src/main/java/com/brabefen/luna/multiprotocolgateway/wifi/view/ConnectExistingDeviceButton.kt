/*
 * Renders a primary design-system button from its invoke composable, labelled with the
 * connect-existing-device string and forwarding taps to the onClick callback given at
 * construction.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

private class ConnectExistingDeviceButton(
    private val onClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        PelneTroPrimaryButton(
            text = stringResource(R.string.hub_settings_connect_existing_device),
            onClick = onClick
        )
    }
}
