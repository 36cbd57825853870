/*
 * Composable that emits nothing, filling a slot that must stay blank.
 */
package com.pelnetro.design.composables.listItem

import androidx.compose.runtime.Composable

class EmptyContentTwo {
    @Composable
    fun content() {
    }

    companion object {
        val instance = EmptyContentTwo()
    }
}
