/*
 * Renders VerifyPasswordContent with a default VerifyPasswordUiState and a negative banner state
 * whose status bar color is the theme's primary background.
 */
package com.brabefen.luna.ui.settings.user.password

import androidx.compose.runtime.Composable
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.user.password.viewmodel.VerifyPasswordUiState
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme

internal object VerifyPasswordContentLambda {
    @JvmStatic
    @Composable
    fun invoke() {
        // Only the state and banner are passed, so any other parameters of VerifyPasswordContent
        // keep their defaults.
        VerifyPasswordContent(
            VerifyPasswordUiState(),
            rememberPelneTroBannerState(
                BannerType.NEGATIVE_BANNER,
                BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
            ),
        )
    }
}
