package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope

/*
 * ConstrainTopEnd constrains a view to the top and end of its parent.
 */
internal object ConstrainTopEnd : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) = with(constraints) {
        // The end edge has no margin, unlike the top, which uses EdgeMargin.
        end.linkTo(parent.end)
        top.linkTo(parent.top, margin = EdgeMargin)
    }
}
