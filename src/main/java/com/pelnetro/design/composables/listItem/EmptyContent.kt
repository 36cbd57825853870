/*
 * Composable slot filler that draws nothing, offered as one shared instance.
 */
package com.pelnetro.design.composables.listItem

import androidx.compose.runtime.Composable

class EmptyContent {
    @Composable
    fun content() {
    }

    companion object {
        val instance = EmptyContent()
    }
}
