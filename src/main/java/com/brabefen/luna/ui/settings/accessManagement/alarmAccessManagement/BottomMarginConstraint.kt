/*
 * Pins a composable's bottom edge to its parent's bottom, offset by a fixed margin.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class BottomMarginConstraint(
    private val margin: Dp,
) : (ConstrainScope) -> Unit {
    fun constrainBottomToParent(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom, margin = margin)
    }

    /**
     * Lets an instance be passed wherever a ConstrainScope block is expected.
     */
    override fun invoke(scope: ConstrainScope) {
        constrainBottomToParent(scope)
    }
}
