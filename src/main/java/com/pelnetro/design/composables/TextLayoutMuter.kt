package com.pelnetro.design.composables

import androidx.compose.ui.text.TextLayoutResult

/**
 * Does nothing with the layout result; stateless, so one instance is enough.
 */
class TextLayoutMuter : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {

    }

    companion object {
        val instance = TextLayoutMuter()
    }
}
