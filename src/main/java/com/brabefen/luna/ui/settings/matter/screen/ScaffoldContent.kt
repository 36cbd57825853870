/*
 * Lays out a screen with a Material Scaffold. TopBarContent, bound to onBackClick, fills the top
 * bar. ButtonDockContent fills the bottom bar and gets the enabled lambdas, the primary click and
 * the three checked states. ScaffoldTitleContent shows title in the body.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ScaffoldContent(
    private val onBackClick: () -> Unit,
    private val isPrimaryEnabled: () -> Boolean,
    private val isSecondaryEnabled: () -> Boolean,
    private val isTertiaryEnabled: () -> Boolean,
    private val onPrimaryClick: () -> Unit,
    private val isFirstChecked: MutableState<Boolean>,
    private val isSecondChecked: MutableState<Boolean>,
    private val isThirdChecked: MutableState<Boolean>,
    private val title: String,
) {
    @Composable
    operator fun invoke() {
        // Each slot builds its helper and invokes it at once, so the helpers are rebuilt whenever
        // a slot recomposes. The body forwards the Scaffold's paddingValues so the title is offset
        // from the bars.
        Scaffold(
            topBar = {
                TopBarContent(
                    onBack = onBackClick,
                )()
            },
            bottomBar = {
                ButtonDockContent(
                    isPrimaryEnabled = isPrimaryEnabled,
                    isSecondaryEnabled = isSecondaryEnabled,
                    isTertiaryEnabled = isTertiaryEnabled,
                    onPrimaryClick = onPrimaryClick,
                    isFirstChecked = isFirstChecked,
                    isSecondChecked = isSecondChecked,
                    isThirdChecked = isThirdChecked,
                )()
            },
            content = { paddingValues ->
                ScaffoldTitleContent(
                    title = title
                )(paddingValues)
            }
        )
    }
}
