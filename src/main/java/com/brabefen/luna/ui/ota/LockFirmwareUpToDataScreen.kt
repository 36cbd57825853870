/*
 * Shows the screen for when all device firmware is current: a hero-icon layout with title, message
 * and one primary button that calls the caller's completion callback.
 */
package com.brabefen.luna.ui.ota

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.HeroIconScreen
import com.brabefen.luna.utils.doNothing0

@Composable
fun LockFirmwareUpToDateScreen(onComplete: () -> Unit) {
    HeroIconScreen(
        title = stringResource(id = R.string.all_device_updated),
        message = stringResource(id = R.string.all_device_updated_content),
        primaryText = stringResource(id = R.string.all_complete),
        onPrimaryClick = onComplete
    )
}

/**
 * Renders the screen in the tooling preview, with doNothing0 supplied as the completion callback.
 */
@Preview
@Composable
fun LockFirmwareUpToDatePreview() {
    LockFirmwareUpToDateScreen(doNothing0)
}
