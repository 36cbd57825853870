/*
 * Draws nothing for a modifier-taking slot, and the passed modifier is ignored entirely.
 */
package com.pelnetro.design.composables.listItem

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class EmptyModifierContent {
    @Composable
    fun content(it: Modifier) {
    }

    companion object {
        val instance = EmptyModifierContent()
    }
}
