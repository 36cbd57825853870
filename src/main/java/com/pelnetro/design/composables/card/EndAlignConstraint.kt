/*
 * Anchors a ConstraintLayout child against its parent's end edge and centers it vertically within
 * the parent.
 */
package com.pelnetro.design.composables.card

import androidx.constraintlayout.compose.ConstrainScope

internal object EndAlignConstraint {

    fun constrainEndCenter(
        constrainScope: ConstrainScope,
    ) {
        constrainScope.apply {
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        }
    }
}
