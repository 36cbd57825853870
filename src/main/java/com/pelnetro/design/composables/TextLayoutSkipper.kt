package com.pelnetro.design.composables

import androidx.compose.ui.text.TextLayoutResult

/**
 * Skips each layout result; stateless, so the companion instance can be shared freely.
 */
class TextLayoutSkipper : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {
    }

    companion object {
        val instance = TextLayoutSkipper()
    }
}
