/*
 * Supplies a ConstraintLayout constrain block, passable wherever a (ConstrainScope) -> Unit is
 * expected, that pins a composable's bottom edge to its parent's bottom.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

private class ConstrainBottomLink(private val margin: Dp): (ConstrainScope) -> Unit {
    private fun constrainBottom(constrainScope: ConstrainScope) {
        // Margin is the gap kept between the two bottom edges.
        constrainScope.bottom.linkTo(constrainScope.parent.bottom, margin = margin)
    }

    override fun invoke(constrainScope: ConstrainScope) {
        constrainBottom(constrainScope)
    }
}
