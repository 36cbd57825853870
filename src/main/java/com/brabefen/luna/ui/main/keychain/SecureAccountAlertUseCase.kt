/*
 * Puts an account-incomplete alert into a supplied ComposeView, with a later button that only
 * hides it and a complete button that hides it and then runs the navigation callback.
 */
package com.brabefen.luna.ui.main.keychain

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.alerts.PelneTroAlert

class SecureAccountAlertUseCase {

    operator fun invoke(
        composeView: ComposeView,
        onNavigateUserSetting: () -> Unit = {}
    ) {
        // Each call replaces the view's whole content, so the remembered flag below starts true
        // again and the alert shows again.
        composeView.setContent {
            var showAlert by remember { mutableStateOf(true) }
            if (showAlert) {
                PelneTroAlert(
                    title = stringResource(id = R.string.universal_account_info_incomplete_title),
                    text = stringResource(id = R.string.universal_account_info_incomplete_content),
                    secondButtonText = stringResource(id = R.string.all_later_button),
                    thirdButtonText = stringResource(id = R.string.universal_complete_info),
                    onSecondButtonClick = { showAlert = false },
                    onThirdButtonClick = {
                        showAlert = false
                        onNavigateUserSetting()
                    }
                )
            }
        }
    }
}
