/*
 * Cleanup for a DisposableEffect: if the banner leaves composition while still marked visible, it
 * calls restoreStatusBar with dismissed set to true, the same way a dismissal does.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.google.accompanist.systemuicontroller.SystemUiController

internal class BaseBannerDisposable(
    private val isVisible: MutableState<Boolean>,
    private val color: Color,
    private val systemUiController: SystemUiController,
    private val statusBarColor: MutableState<Color>
) : DisposableEffectResult {
    override fun dispose() {
        // Skips restoring when the banner is already hidden.
        if (isBannerVisible(isVisible)) {
            restoreStatusBar(
                color = color,
                systemUiController = systemUiController,
                isVisible = isVisible,
                statusBarColor = statusBarColor,
                dismissed = true
            )
        }
    }
}
