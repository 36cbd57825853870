package com.brabefen.luna.ui.setup.lock.wifiSetup

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar

// Top bar used by the connect-existing-remote-device screen
val ConnectExistingTitleBar: @Composable () -> Unit = {
    PelneTroTopBar(
        title = stringResource(id = R.string.universal_setup_wifi_title),
    )
}
