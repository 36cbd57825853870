/*
 * Shows a privacy-policy alert inside the given ComposeView while the Boolean state flow is true.
 * The alert has a single acknowledge button that runs the caller's onClick.
 */
package com.brabefen.luna.ui.firstRun

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.pelnetro.design.composables.alerts.PelneTroAlert
import kotlinx.coroutines.flow.MutableStateFlow

@Deprecated("Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
class LoginPrivacyAlertCV {
    operator fun invoke(composeView: ComposeView, showPrivacyPolicy: MutableStateFlow<Boolean>, onClick: () -> Unit = {}) {
        composeView.setContent {
            // The flow is collected with lifecycle awareness, so the alert appears or disappears
            // whenever the flow changes. This code never sets the flow back to false, so the
            // caller has to clear it, for example from onClick, to dismiss the alert.
            if (showPrivacyPolicy.collectAsStateWithLifecycle().value) {
                PelneTroAlert(title = stringResource(R.string.nav_drawer_privacy_policy),
                    text = stringResource(R.string.privacy_policy_login_warning),
                    secondButtonText = stringResource(R.string.all_ok), onSecondButtonClick =  onClick)
            }
        }
    }
}
