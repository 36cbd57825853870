/*
 * Keeps a single composable lambda that renders EmptyScreen, created once and reused.
 */
package com.brabefen.luna.keypads.setupFlows

import androidx.compose.runtime.Composable
import com.brabefen.luna.ui.common.EmptyScreen

internal object KeypadSetupEmptyScreenLambda {
    val instance = @Composable {
        EmptyScreen()
    }
}
