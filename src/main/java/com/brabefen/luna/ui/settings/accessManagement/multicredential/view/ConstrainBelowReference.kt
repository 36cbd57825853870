/*
 * Constraint block that places a composable below a given reference, offset by a margin, and
 * stretches it down to the parent's bottom.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal data class ConstrainBelowReference(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(reference.bottom, margin = margin)
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        // With fillToConstraints, the height spans the space between the reference's bottom plus
        // margin and the parent's bottom, so it depends on both links above.
        constrainScope.height = Dimension.fillToConstraints
    }
}
