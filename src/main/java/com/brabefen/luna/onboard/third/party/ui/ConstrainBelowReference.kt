/*
 * Constraint block that centres an element horizontally in its parent and places its top below
 * another referenced element.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowReference(
    private val reference: ConstrainedLayoutReference,
    private val spacing: Float
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Spacing is read as dp, so 8f puts this element's top 8.dp under the reference's
            // bottom edge.
            top.linkTo(anchor = reference.bottom, margin = spacing.dp)
        }
    }
}
