/*
 * Defines the stateless screen for the established-connection step, built from the shared
 * single-button information layout and string resources. A preview renders it with a continue
 * handler that does nothing.
 */
package com.brabefen.luna.alarms.hub_setup.secureconnection

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.SingleButtonInformationScreen

@Composable
@Preview
fun ConnectionEstablishedPreview() {
    ConnectionEstablishedScreen(onContinue = { })
}

@Composable
fun ConnectionEstablishedScreen(onContinue: () -> Unit) {
    SingleButtonInformationScreen(
        title = stringResource(id = R.string.nav_title_alarm_hub_connected),
        infoMessage = stringResource(id = R.string.secure_connection_established_instructions),
        primaryButtonText = stringResource(id = R.string.all_continue),
        onPrimaryClick = onContinue
    )
}
