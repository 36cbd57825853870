/*
 * Pins a ConstraintLayout child's bottom, start and end edges to its parent's matching edges.
 */
package com.brabefen.luna.onboard.common

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomStartEndConstraint {
    fun constrainBottomStartEnd(ref: ConstrainScope) = with(ref) {
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
