/*
 * Reusable constraint block placing a composable right after a given reference and vertically
 * centered in the parent; invoke delegates to constrainToReference.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainToReference(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainToReference(scope)
    }

    fun constrainToReference(constrainScope: ConstrainScope) {
        // The margin is the gap after the reference's end, and linking both top and bottom to the
        // parent centers it vertically.
        constrainScope.start.linkTo(reference.end, margin = margin)
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
    }
}
