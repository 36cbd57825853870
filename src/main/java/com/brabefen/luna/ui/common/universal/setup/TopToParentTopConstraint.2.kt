package com.brabefen.luna.ui.common.universal.setup

import androidx.constraintlayout.compose.ConstrainScope

object TopToParentTopConstraint {

    /**
     * Only pins the top edge to the parent; other sides stay unconstrained.
     */
    fun applyConstraints(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
        }
    }
}
