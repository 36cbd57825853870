package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable

/**
 * LoadingScaffoldLambda is a lambda that creates the loading scaffold for the Pandora settings screen.
 */
class LoadingScaffoldLambda(private val onBackClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        // The body is empty while loading, so only the top bar and its back action are shown, and
        // the Scaffold padding goes unused.
        Scaffold(
            topBar = { LoadingScreenContentLambda(onBackClick)() },
            content = { }
        )
    }
}
