/*
 * Anchors a ConstraintLayout child to its parent's bottom and both sides, leaving the top free, so
 * it centers horizontally.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomStartEnd {
    fun applyConstraints(scope: ConstrainScope) {
        scope.bottom.linkTo(anchor = scope.parent.bottom)
        scope.start.linkTo(anchor = scope.parent.start)
        scope.end.linkTo(anchor = scope.parent.end)
    }
}
