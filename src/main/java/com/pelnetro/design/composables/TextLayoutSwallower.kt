package com.pelnetro.design.composables

import androidx.compose.ui.text.TextLayoutResult

/**
 * Ignores each layout result; having no state, the shared instance serves every caller.
 */
class TextLayoutSwallower : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {

    }

    companion object {
        val instance = TextLayoutSwallower()
    }
}
