/*
 * Draws a button dock: invoke puts a PrimaryButtonContent inside PelneTroButtonDock and hands it
 * every constructor value unchanged.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelnetro.design.composables.button.PelneTroButtonDock

/**
 * The enabled flags arrive as lambdas, so they are read only when the child calls them. The three
 * MutableState objects are shared by reference, so any write the child makes reaches the caller
 * that owns them.
 */
internal class ButtonDockContent(
    private val isPrimaryEnabled: () -> Boolean,
    private val isSecondaryEnabled: () -> Boolean,
    private val isTertiaryEnabled: () -> Boolean,
    private val onPrimaryClick: () -> Unit,
    private val isFirstChecked: MutableState<Boolean>,
    private val isSecondChecked: MutableState<Boolean>,
    private val isThirdChecked: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        PelneTroButtonDock {
            // A new instance is built on each recomposition of the dock, and the trailing () calls
            // its invoke.
            PrimaryButtonContent(
                isPrimaryEnabled = isPrimaryEnabled,
                isSecondaryEnabled = isSecondaryEnabled,
                isTertiaryEnabled = isTertiaryEnabled,
                onPrimaryClick = onPrimaryClick,
                isFirstChecked = isFirstChecked,
                isSecondChecked = isSecondChecked,
                isThirdChecked = isThirdChecked,
            )()
        }
    }
}
