package com.pelnetro.design.composables

import androidx.compose.ui.text.TextLayoutResult

/**
 * Does nothing with the layout result; stateless, so one instance is enough.
 */
class TextLayoutBlank : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {}

    companion object {
        val instance = TextLayoutBlank()
    }
}
