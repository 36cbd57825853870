/*
 * Centers a ConstraintLayout child both horizontally and vertically within its parent.
 */
package com.pelnetro.design.composables.card

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterConstraint {

    fun constrainCenter(
        constrainScope: ConstrainScope,
    ) {
        constrainScope.centerTo(constrainScope.parent)
    }
}
