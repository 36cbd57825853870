package com.pelnetro.design.composables

import androidx.compose.ui.text.TextLayoutResult

/**
 * Returns Unit for any layout result; stateless, so reuse the companion instance.
 */
class TextLayoutNoOp : (TextLayoutResult) -> Unit {
    override fun invoke(it: TextLayoutResult) = Unit

    companion object {
        val instance = TextLayoutNoOp()
    }
}
