package com.brabefen.luna.dot.enrollment.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.pelnetro.design.composables.alerts.PelneTroAlert

/**
 * Asks before leaving Dot onboarding while the Dot is not yet paired: Cancel keeps the user on the
 * current step, Quit leaves onboarding.
 */
@Composable
internal fun ShowQuitDotOnboardingDialogScreen(
    onCancel: () -> Unit,
    onQuit: () -> Unit
) {
    PelneTroAlert(
        title = stringResource(R.string.all_quit_setup_title),
        text = stringResource(R.string.universal_setup_device_alert_quit_before_registration),
        firstButtonText = stringResource(R.string.all_cancel),
        secondButtonText = stringResource(R.string.all_quit),
        onFirstButtonClick = onCancel,
        onSecondButtonClick = onQuit,
        onDismissRequest = onCancel
    )
}
