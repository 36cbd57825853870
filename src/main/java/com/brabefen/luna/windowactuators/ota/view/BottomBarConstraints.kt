/*
 * Anchors a ConstraintLayout child to the parent's bottom, stretched between its start and end
 * edges.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomBarConstraints {
    fun ConstrainScope.constrainFooter() {
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
