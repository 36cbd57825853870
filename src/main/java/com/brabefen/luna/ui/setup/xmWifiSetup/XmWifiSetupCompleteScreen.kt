/*
 * Shows the Wi-Fi setup success screen: a hero-icon layout with title, message and a Complete
 * button, wrapped in MainTheme. Its button click only invokes the caller's onCompleted callback,
 * and the preview renders the screen with an empty callback.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.ui.common.HeroIconScreen
import com.pelnetro.design.theme.MainTheme

@Composable
fun XmWifiSetupCompleteScreen(
    onCompleted: () -> Unit
) {
    MainTheme {
        HeroIconScreen(
            title = stringResource(id = R.string.universal_setup_wifi_title),
            message = stringResource(id = R.string.universal_setup_wifi_success_content),
            primaryText = stringResource(id = com.brabefen.luna.R.string.all_complete),
            onPrimaryClick = onCompleted, iconSize = 120.dp,
        )
    }
}

@Preview
@Composable
fun XmWifiSetupCompleteScreenPreview() {
    XmWifiSetupCompleteScreen {}
}
