package com.pelnetro.design.composables

import androidx.compose.ui.text.TextLayoutResult

/**
 * Discards every layout result and holds no state, so one shared instance suffices.
 */
class TextLayoutSink : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {
    }

    companion object {
        val instance = TextLayoutSink()
    }
}
