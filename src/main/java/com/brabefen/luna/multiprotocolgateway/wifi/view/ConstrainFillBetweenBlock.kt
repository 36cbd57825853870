/*
 * Constraint block that stretches a composable vertically from the parent's top down to the given
 * reference's top. It uses the same margin at both ends.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ConstrainFillBetweenBlock(
    private val margin: Dp,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        applyConstraints(constrainAs)
    }

    fun applyConstraints(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top, margin, 0.dp)
        constrainAs.bottom.linkTo(reference.top, margin, 0.dp)
        // fillToConstraints sizes the height to the gap between the two links instead of to the
        // content.
        constrainAs.height = Dimension.fillToConstraints
    }
}
