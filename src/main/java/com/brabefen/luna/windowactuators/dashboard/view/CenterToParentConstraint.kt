/*
 * Centers a composable both ways within its parent ConstraintLayout, for use with constrainAs.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterToParentConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constraints: ConstrainScope) {
        constraints.centerTo(constraints.parent)
    }
}
