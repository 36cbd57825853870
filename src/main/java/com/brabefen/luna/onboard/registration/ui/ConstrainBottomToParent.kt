/*
 * A constraint block that pins a composable's bottom to the parent's bottom with the given margin
 * and centres it horizontally in the parent.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class ConstrainBottomToParent(
    private val bottomMargin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(view: ConstrainScope) {
        view.bottom.linkTo(view.parent.bottom, margin = bottomMargin)
        view.start.linkTo(view.parent.start)
        view.end.linkTo(view.parent.end)
    }

}
