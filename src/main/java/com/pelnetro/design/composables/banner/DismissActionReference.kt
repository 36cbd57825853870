/*
 * Wraps banner dismissal as a plain () -> Unit, so it can be passed as an onClick. Both invoke and
 * dismiss forward the captured scope, callback, visibility and status-bar state to dismissBanner
 * unchanged.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.google.accompanist.systemuicontroller.SystemUiController

import kotlinx.coroutines.CoroutineScope

internal class DismissActionReference(
    private val scope: CoroutineScope,
    private val onVisibilityChange: ((Boolean) -> Unit)?,
    private val isVisible: MutableState<Boolean>,
    private val color: Color,
    private val systemUiController: SystemUiController,
    private val statusBarColor: MutableState<Color>
) : () -> Unit {
    fun dismiss() {
        dismissBanner(
            scope,
            onVisibilityChange,
            isVisible,
            color,
            systemUiController,
            statusBarColor
        )
    }

    /**
     * Calling the object as a function does the same thing as dismiss().
     */
    override fun invoke() {
        dismiss()
    }
}
