/*
 * Anchors a ConstraintLayout child to the parent's bottom edge with a margin.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

private class BottomStartEndConstraint(
    private val bottomMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom, margin = bottomMargin)
            // Linking start and end to the parent centers it horizontally.
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
