package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/*
 * ConstrainBelowRefPair constrains a view below the above reference, to the
 * bottom of its parent, and with its end at the start of the right reference.
 */
internal class ConstrainBelowRefPair(
    private val rightRef: ConstrainedLayoutReference,
    private val aboveRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) = with(constraints) {
        bottom.linkTo(parent.bottom, margin = BottomMargin)
        end.linkTo(rightRef.start)
        // With both top and bottom linked, the view sits between aboveRef and the parent bottom,
        // offset by GapMargin and BottomMargin.
        top.linkTo(aboveRef.bottom, margin = GapMargin)
    }
}
