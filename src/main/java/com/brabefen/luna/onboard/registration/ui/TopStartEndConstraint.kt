/*
 * Anchors a ConstraintLayout child to the parent's top edge with a margin.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

private class TopStartEndConstraint(
    private val topMargin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top, margin = topMargin)
            // Linking start and end to the parent centers it horizontally.
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
