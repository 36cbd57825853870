/*
 * A constraint block that pins a composable's top to the parent's top with the given margin and
 * centres it horizontally in the parent.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

class ConstrainTopToParent(private val topMargin: Dp) : (ConstrainScope) -> Unit {

    override fun invoke(view: ConstrainScope) {
        view.top.linkTo(view.parent.top, margin = topMargin)
        view.start.linkTo(view.parent.start)
        view.end.linkTo(view.parent.end)
    }

}
