package com.brabefen.luna.windowactuators.group.view

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraints for anchoring to the bottom and sides of the parent.
 */
object BottomAndSidesConstraint : (ConstrainScope) -> Unit {
    /**
     * Linking both start and end centres the element horizontally between the parent's sides.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
