/*
 * Constraint block that links only a child's top edge to the parent's top, leaving its horizontal
 * position and bottom unconstrained.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.constraintlayout.compose.ConstrainScope

internal object TopToParentTopConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) = applyConstraints(constrainAs)

    fun applyConstraints(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
        }
    }
}
