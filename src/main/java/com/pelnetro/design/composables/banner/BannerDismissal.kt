package com.pelnetro.design.composables.banner

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.google.accompanist.systemuicontroller.SystemUiController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
 * Banner state helpers for the lambda classes of this package (DismissActionReference,
 * RunAndDismissAction, BaseBannerDisposable). They follow BaseBanner's hideBanner and
 * updateStatusBarColor, with the state held in MutableStates; statusBarColor holds the status bar
 * color to restore once the banner is gone.
 */

internal fun isBannerVisible(isVisible: MutableState<Boolean>): Boolean = isVisible.value

/**
 * The status bar takes the banner color while it is shown; when the banner is hidden or has been
 * dismissed, it goes back to statusBarColor.
 */
internal fun restoreStatusBar(
    color: Color,
    systemUiController: SystemUiController,
    isVisible: MutableState<Boolean>,
    statusBarColor: MutableState<Color>,
    dismissed: Boolean
) {
    systemUiController.setStatusBarColor(
        color = if (!isVisible.value || dismissed) statusBarColor.value else color,
    )
}

/**
 * Hides the banner, waits for the exit animation, restores the status bar and then reports the
 * visibility, which is false unless the banner was shown again in the meantime.
 */
internal fun dismissBanner(
    scope: CoroutineScope,
    onVisibilityChange: ((Boolean) -> Unit)?,
    isVisible: MutableState<Boolean>,
    color: Color,
    systemUiController: SystemUiController,
    statusBarColor: MutableState<Color>
) {
    scope.launch {
        isVisible.value = false
        delay(BannerAnimationDuration.toLong())
        restoreStatusBar(color, systemUiController, isVisible, statusBarColor, dismissed = false)
        onVisibilityChange?.invoke(isVisible.value)
    }
}
