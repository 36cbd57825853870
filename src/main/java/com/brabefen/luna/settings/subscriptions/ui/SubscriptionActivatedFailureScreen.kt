/*
 * Shows a full-screen error after subscription activation fails and passes each button press to a
 * caller callback. The error's kind picks the message. Try again maps to primary, get help to
 * secondary, and the screen's back control to onClose. The system back press is consumed, so
 * leaving goes through these callbacks.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.settings.subscriptions.vm.ActivatingSubscriptionError
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * Holds no state of its own: each recomposition re-reads the strings and hands the three lambdas
 * unchanged to ErrorScreen.
 */
@Composable
fun SubscriptionActivatedFailureScreen(
    activatingSubscriptionError: ActivatingSubscriptionError,
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit,
    onClose: () -> Unit
) {
    // An error other than the renewable one shows the trouble message.
    ErrorScreen(
        modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
        title = stringResource(id = R.string.dialog_title_error),
        message = when (activatingSubscriptionError) {
            // The error is compared by equality against this single case.
            ActivatingSubscriptionError.ActivatingSubscriptionRenewableError ->
                stringResource(id = R.string.video_streaming_lock_Subscription_Renewable_Error)

            else -> stringResource(id = R.string.video_streaming_lock_subscription_Trouble_Error)
        },

        showBack = true,
        showClose = false,
        showSecondary = true,
        showTertiary = false,

        primaryText = stringResource(id = R.string.try_again),
        secondaryText = stringResource(id = R.string.get_help),

        onBackClick = onClose,
        onPrimaryClick = onTryAgain,
        onSecondaryClick = onGetHelp
    )

    // Swallow the system back press while this screen is shown
    BackHandler {}

}
