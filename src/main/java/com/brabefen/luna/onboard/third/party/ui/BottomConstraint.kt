/*
 * Constraint block that centres an element horizontally in its parent and attaches its bottom to
 * the parent's bottom.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class BottomConstraint(
    private val spacing: Float
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Spacing is read as dp, so 24f leaves a 24.dp gap.
            bottom.linkTo(
                anchor = parent.bottom,
                margin = spacing.dp
            )
        }
    }
}
