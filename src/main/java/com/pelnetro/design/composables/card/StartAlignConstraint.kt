/*
 * Anchors a ConstraintLayout child against its parent's start edge and centers it vertically; no
 * end link is added.
 */
package com.pelnetro.design.composables.card

import androidx.constraintlayout.compose.ConstrainScope

internal object StartAlignConstraint {

    fun constrainStartCenter(
        constrainScope: ConstrainScope,
    ) {
        constrainScope.apply {
            start.linkTo(parent.start)
            centerVerticallyTo(parent)
        }
    }
}
