/*
 * Pins a ConstraintLayout child's top, start and end edges to its parent's matching edges.
 */
package com.brabefen.luna.onboard.common

import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartEndConstraint {
    fun constrainTopStartEnd(ref: ConstrainScope) = with(ref) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
