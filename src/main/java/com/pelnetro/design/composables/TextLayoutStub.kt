package com.pelnetro.design.composables

import androidx.compose.ui.text.TextLayoutResult

/**
 * Drops each layout result unread; being stateless, the single instance can be reused.
 */
class TextLayoutStub : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) {
    }

    companion object {
        val instance = TextLayoutStub()
    }
}
