package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.runtime.Composable

/**
 * LoadingScreenContentLambda is a lambda that calls the LoadingScreenContent composable function.
 */
class LoadingScreenContentLambda(private val onBackClick: () -> Unit) {
    @Composable
    operator fun invoke() {
        // onBackClick is forwarded unchanged, so back behaves the same while loading.
        LoadingScreenContent(onBackClick)
    }
}
