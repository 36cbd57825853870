/*
 * Shows an error screen that reports an illegal device, offering only the secondary button, which
 * finishes the activity; the primary, tertiary, close and back controls are all hidden.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

@Composable
fun WASetupIllegalDeviceScreen(
    onFinishActivity: () -> Unit,
) {
    ErrorScreen(
        title = stringResource(R.string.general_error_title),
        message = stringResource(R.string.illegal_device),
        showSecondary = true,
        showPrimary = false,
        showClose = false,
        onSecondaryClick = onFinishActivity,
        showBack = false,
        showTertiary = false
)
}
