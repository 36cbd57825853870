/*
 * Builds fixed sample input for LockTamperNotificationsContent: both switches on, and a negative
 * banner whose status bar color is the theme's primary background. The back action and both
 * toggles get shared callbacks that do nothing.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.view

import androidx.compose.runtime.Composable
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme

class LockTamperNotificationsPreviewContent {
    @Composable
    fun invoke() {
        val bannerState = rememberPelneTroBannerState(
            bannerType = BannerType.NEGATIVE_BANNER,
            config = BannerConfig.defaults(
                statusBarColor = MainTheme.colors.backgroundPrimary,
            ),
        )

        // The toggle handlers ignore their argument, so flipping a switch never changes the true
        // values passed here.
        LockTamperNotificationsContent(
            doorForcedOpen = true,
            tooManyUnlockAttempts = true,
            onBackPressed = LockTamperNotificationsNoOpAction.Instance,
            bannerState = bannerState,
            onDoorForcedOpenToggle = LockTamperNotificationsFirstToggleHandler.Instance,
            onTooManyUnlocksToggle = LockTamperNotificationsSecondToggleHandler.Instance,
        )
    }

    companion object {
        val Instance = LockTamperNotificationsPreviewContent()
    }
}
