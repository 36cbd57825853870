package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope

/*
 * AnchorStartTop constrains a view to the start and top of its parent.
 */
internal object AnchorStartTop : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) = with(constraints) {
        // The start edge takes no margin; only the top is inset by EdgeMargin.
        start.linkTo(parent.start)
        top.linkTo(parent.top, margin = EdgeMargin)
    }
}
