package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ErrorScreen

@Composable
fun WASetupIllegalDeviceScreen(
    onFinishActivity: () -> Unit,
) {
    // Retry and close are turned off, so the only button is Home, and it finishes the activity.
    ErrorScreen(
        showIcon = false,
        title = stringResource(R.string.general_error_title),
        text = stringResource(R.string.illegal_device),
        showHomeButton = true,
        showRetryButton = false,
        showCloseButton = false,
        onButtonHomeClick = onFinishActivity
    )
}
