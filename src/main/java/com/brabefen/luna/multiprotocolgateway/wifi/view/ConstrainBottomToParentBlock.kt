/*
 * Constraint block that links a composable's bottom edge to its parent's bottom, so it can be
 * passed straight to constrainAs.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainBottomToParentBlock : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyBottomConstraint(constrainAs)
    }

    fun applyBottomConstraint(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
