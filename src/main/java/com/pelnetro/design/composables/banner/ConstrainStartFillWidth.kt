package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/*
 * ConstrainStartFillWidth constrains a view to the start and top of its parent.
 * If a right item reference is passed, the view is constrained between the start
 * of the parent and the start of the reference, else the view is constrained
 * between the start and end of the parent.
 */
internal class ConstrainStartFillWidth(
    private val hasRightRef: Boolean,
    private val rightRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) = with(constraints) {
        start.linkTo(parent.start, margin = EdgeMargin)
        top.linkTo(parent.top, margin = EdgeMargin)
        // rightRef must still be supplied when hasRightRef is false; it is then never read.
        if (hasRightRef) {
            // A right reference was passed, position this item before that reference.
            end.linkTo(rightRef.start)
        } else {
            // No right reference was passed, so link it to the end of its parent.
            end.linkTo(parent.end, margin = EdgeMargin)
        }
        // fillToConstraints makes the width span from the parent start, inset by EdgeMargin, to
        // whichever end anchor was linked above.
        width = Dimension.fillToConstraints
    }
}
