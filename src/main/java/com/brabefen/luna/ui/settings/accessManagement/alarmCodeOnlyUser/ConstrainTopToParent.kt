/*
 * Constraint block that links a composable's top edge to its parent's top, inset by a margin given
 * at construction.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ConstrainTopToParent(private val margin: Dp) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainTop(scope)
    }

    private fun constrainTop(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, margin = margin)
    }
}
