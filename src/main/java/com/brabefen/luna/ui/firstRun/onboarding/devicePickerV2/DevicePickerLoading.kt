/*
 * Draws the device picker's loading screen. It is a themed, full-size surface holding a scaffold
 * whose content area is empty, so only the top bar shows. The back tap is forwarded unchanged to
 * TopBar, which shows the picker title and a left-arrow icon.
 */
package com.brabefen.luna.ui.firstRun.onboarding.devicePickerV2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun DevicePickerLoading(onBackClick: () -> Unit = {}) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = { TopBar(onBackClick) },
                content = { }
            )
        }
    }
}

@Composable
fun TopBar(onBackClick: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(R.string.onboarding_device_picker_title),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBackClick,
    )
}
