/*
 * A constraint block that places a composable below a given reference, separated by a margin, and
 * centres it horizontally between the parent's start and end.
 */
package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowReference(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {

    override fun invoke(view: ConstrainScope) {
        view.top.linkTo(reference.bottom, margin = margin)
        view.start.linkTo(view.parent.start)
        view.end.linkTo(view.parent.end)
    }

}
