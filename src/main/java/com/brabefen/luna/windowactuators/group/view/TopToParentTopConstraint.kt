package com.brabefen.luna.windowactuators.group.view

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Object constraint for anchoring to the parent view top edge.
 */
object TopToParentTopConstraint : (ConstrainScope) -> Unit {
    /**
     * Only the top edge is linked; horizontal and bottom placement stay unconstrained.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
