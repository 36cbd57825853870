/*
 * Pins a child to the parent's start, end and bottom, with its width filling between them; with no
 * top link, the child sits at the bottom.
 */
package com.brabefen.luna.ui.videostreaming

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainParentLambda : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
        }
    }
}
