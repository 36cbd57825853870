package com.pelnetro.design.composables

import androidx.compose.ui.text.TextLayoutResult

/**
 * Ignores each layout result; having no state, the shared instance serves every caller.
 */
class TextLayoutIgnorer : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {
        // Text layout result is ignored
    }

    companion object {
        val instance = TextLayoutIgnorer()
    }
}
