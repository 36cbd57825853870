/*
 * Renders CreateNewPasswordContent with a default UpdatePasswordUiState, a negative banner state
 * whose status bar color is the theme's primary background, and callback objects that do nothing.
 */
package com.brabefen.luna.ui.settings.user.password

import androidx.compose.runtime.Composable
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.user.password.viewmodel.UpdatePasswordUiState
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.theme.MainTheme

internal object CreateNewPasswordContentLambda {
    @JvmStatic
    @Composable
    fun invoke() {

        // A new callback instance is built on each call, and all three handlers discard their
        // input.
        CreateNewPasswordContent(
            UpdatePasswordUiState(),
            rememberPelneTroBannerState(
                BannerType.NEGATIVE_BANNER,
                BannerConfig.defaults(statusBarColor = MainTheme.colors.backgroundPrimary)
            ),
            onPasswordChanged = CreateNewPasswordFirstStringLambda(),
            onConfirmPasswordChanged = CreateNewPasswordSecondStringLambda(),
            onActionQuitDialog = CreateNewPasswordBooleanLambda()
        )
    }
}
