/*
 * Constrains a list to fill the vertical space between the bottom of a tip, offset by spacing, and
 * the top of a dock. It can be passed directly as a constrain lambda.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ListConstraints(
    private val tip: ConstrainedLayoutReference,
    private val spacing: Dp,
    private val dock: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) = constrainBetween(scope)

    fun constrainBetween(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(tip.bottom, margin = spacing)
            bottom.linkTo(dock.top)
            // Makes the height span the linked top and bottom instead of wrapping content, so the
            // list grows or shrinks with the gap.
            height = Dimension.fillToConstraints
        }
    }
}
