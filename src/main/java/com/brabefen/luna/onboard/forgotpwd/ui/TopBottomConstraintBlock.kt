/*
 * Places a composable vertically between the parent's top, offset by topMargin, and the top of the
 * given reference. Setting the height to fillToConstraints stretches it over that whole span.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TopBottomConstraintBlock(val topMargin: Dp, val reference: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrain: ConstrainScope): Unit = with(constrain) {
        top.linkTo(parent.top, margin = topMargin)
        bottom.linkTo(reference.top)
        height = Dimension.fillToConstraints
    }
}
