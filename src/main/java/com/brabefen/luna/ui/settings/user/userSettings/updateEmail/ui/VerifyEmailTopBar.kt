/*
 * Top bar for the email verification screen, with a localized title and a left-arrow navigation
 * icon.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.analytics.userSetting.UserSettingAnalytic
import com.brabefen.luna.analytics.userSetting.model.VerifyEmailPageEvents
import com.pelnetro.design.composables.material3.PelneTroMediumTopBar
import com.pelnetro.design.theme.Icons

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun VerifyEmailTopBar(onBack: () -> Unit) {
    // Tapping the navigation icon logs the back-click analytics event before calling onBack, so
    // the event is recorded even if onBack leaves the screen.
    PelneTroMediumTopBar(
        title = stringResource(R.string.update_email_verify_title),
        navIconRes = Icons.ARROW_LEFT.resId,
        onNavigationClick = {
            UserSettingAnalytic.log(VerifyEmailPageEvents.UserClickBack)
            onBack()
        }
    )
}
