/*
 * Constraint block that pins a child's bottom, start and end edges to the parent, leaving its top
 * free, for use with constrainAs.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomStartEndConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) = constrainAs.applyConstraints()

    private fun ConstrainScope.applyConstraints() {
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
