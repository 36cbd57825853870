package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/*
 * ConstrainBelowRefEndAlignedAlt constrains a view below the above reference and
 * to the end and bottom of its parent.
 */
internal class ConstrainBelowRefEndAlignedAlt(
    private val aboveRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) = with(constraints) {
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom, margin = BottomMargin)
        // The order of these linkTo calls does not matter, since each sets a different anchor of
        // the view.
        top.linkTo(aboveRef.bottom, margin = GapMargin)
    }
}
