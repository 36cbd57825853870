package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/*
 * ConstrainBelowRefEndAligned constrains a view below the above reference and
 * to the bottom and end of its parent.
 */
internal class ConstrainBelowRefEndAligned(
    private val aboveRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) = with(constraints) {
        bottom.linkTo(parent.bottom, margin = BottomMargin)
        end.linkTo(parent.end)
        // Top and bottom are both linked, so the view is placed between aboveRef and the parent
        // bottom.
        top.linkTo(aboveRef.bottom, margin = GapMargin)
    }
}
