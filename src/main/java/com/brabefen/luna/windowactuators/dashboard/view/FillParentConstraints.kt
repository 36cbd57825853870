/*
 * Links all four edges of a ConstraintLayout child to its parent and stretches its height between
 * those links, so it fills the parent vertically.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillParentConstraints {
    fun applyConstraints(scope: ConstrainScope) {
        scope.top.linkTo(anchor = scope.parent.top)
        scope.bottom.linkTo(anchor = scope.parent.bottom)
        scope.start.linkTo(anchor = scope.parent.start)
        scope.end.linkTo(anchor = scope.parent.end)
        scope.height = Dimension.fillToConstraints
    }
}
