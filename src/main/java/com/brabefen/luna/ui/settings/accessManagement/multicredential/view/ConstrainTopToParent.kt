/*
 * Constraint block that pins a composable's top to the parent's top, offset by a margin.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal data class ConstrainTopToParent(
    private val margin: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top, margin = margin)
        // The height is set to fill its constraints, but this block links no bottom edge.
        constrainScope.height = Dimension.fillToConstraints
    }
}
