package com.brabefen.luna.ui.common.universal.setup

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins only the top edge; start, end and bottom stay unconstrained.
 */
internal object TopToParentTopConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) = constrainAs.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        top.linkTo(parent.top)
    }
}
