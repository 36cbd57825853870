package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/*
 * ConstrainBelowRefPairCopy constrains a view below the above reference, to the
 * bottom of its parent, and with its end at the start of the right reference.
 */
internal class ConstrainBelowRefPairCopy(
    private val rightRef: ConstrainedLayoutReference,
    private val aboveRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) = with(constraints) {
        bottom.linkTo(parent.bottom, margin = BottomMargin)
        end.linkTo(rightRef.start)
        // Linking the top below aboveRef while the bottom is tied to the parent places the view
        // between them, ending at rightRef.
        top.linkTo(aboveRef.bottom, margin = GapMargin)
    }
}
