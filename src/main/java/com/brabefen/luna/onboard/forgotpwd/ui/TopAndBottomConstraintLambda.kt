/*
 * Makes a child span vertically from topMargin below the parent's top down to the anchor's top
 * edge.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class TopAndBottomConstraintLambda(
    private val topMargin: Dp,
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.constrain()

    private fun ConstrainScope.constrain() {
        top.linkTo(parent.top, topMargin)
        bottom.linkTo(anchor.top, 0.dp)
        // With topMargin of 16.dp, the child's height stretches from 16dp below the top down to
        // the anchor.
        height = Dimension.fillToConstraints
    }
}
