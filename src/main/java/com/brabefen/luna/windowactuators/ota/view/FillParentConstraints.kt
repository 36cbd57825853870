/*
 * Links all four edges of a ConstraintLayout child to the parent's matching edges, centering it
 * within the parent.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.constraintlayout.compose.ConstrainScope

object FillParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
