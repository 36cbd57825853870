/*
 * Builds a constraint block that stretches an element from the parent's top down to the top of the
 * given reference; fillToConstraints makes the height span exactly that gap, so the element grows
 * or shrinks as the reference moves.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

@Suppress("FunctionName")
fun TopConstraintsApplier(
    reference: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit = { constraintScope ->
    constraintScope.top.linkTo(constraintScope.parent.top)
    constraintScope.bottom.linkTo(reference.top)
    constraintScope.height = Dimension.fillToConstraints
}
