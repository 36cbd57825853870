/*
 * Constraint block that places a child directly after the referenced element and bottom-aligns the
 * two.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class LinkToStartBottomLambda(
    private val reference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            // Start is linked to the reference's end, not its start, so the child sits beside the
            // reference instead of overlapping it.
            start.linkTo(reference.end)
            bottom.linkTo(reference.bottom)
        }
    }
}
