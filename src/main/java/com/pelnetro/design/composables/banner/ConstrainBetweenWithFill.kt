package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/*
 * ConstrainBetweenWithFill constrains a view's start to the end of another view
 * and its end to either a right reference or the end of its parent, filling the
 * width in between.
 */
internal class ConstrainBetweenWithFill(
    private val leftRef: ConstrainedLayoutReference,
    private val hasRightRef: Boolean,
    private val rightRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) = with(constraints) {
        start.linkTo(leftRef.end)
        top.linkTo(parent.top, margin = EdgeMargin)
        // rightRef must always be passed, but it is read only when hasRightRef is true.
        if (hasRightRef) {
            // A right reference was passed, position this item before that reference.
            end.linkTo(rightRef.start)
        } else {
            // No right reference was passed, so link it to the end of its parent.
            end.linkTo(parent.end, margin = EdgeMargin)
        }
        // fillToConstraints stretches the width across the span from leftRef's end to the chosen
        // end anchor, ignoring content width.
        width = Dimension.fillToConstraints
    }
}
