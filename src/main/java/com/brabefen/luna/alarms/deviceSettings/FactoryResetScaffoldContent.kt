/*
 * Builds the factory reset screen as a Scaffold: FactoryResetTopBar goes in the top bar slot, and
 * the body lays out the spinner using the Scaffold's inner padding.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable

object FactoryResetScaffoldContent {
    @Composable
    operator fun invoke() = Scaffold(topBar = { FactoryResetTopBar() }) { innerPadding ->
        FactoryResetContentLayout.layoutContent(innerPadding)
    }
}
