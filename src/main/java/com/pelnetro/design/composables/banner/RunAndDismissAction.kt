/*
 * Click handler for a banner's action button: it runs the caller's action, then dismisses the
 * banner using the same kind of captured state that DismissActionReference holds.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.google.accompanist.systemuicontroller.SystemUiController

import kotlinx.coroutines.CoroutineScope

internal class RunAndDismissAction(
    private val onAction: () -> Unit,
    private val scope: CoroutineScope,
    private val onVisibilityChange: ((Boolean) -> Unit)?,
    private val isVisible: MutableState<Boolean>,
    private val color: Color,
    private val systemUiController: SystemUiController,
    private val statusBarColor: MutableState<Color>
) : () -> Unit {
    override fun invoke() {
        // onAction runs first; if it throws, dismissBanner is never reached and the banner stays
        // visible.
        onAction()
        dismissBanner(
            scope,
            onVisibilityChange,
            isVisible,
            color,
            systemUiController,
            statusBarColor
        )
    }
}
