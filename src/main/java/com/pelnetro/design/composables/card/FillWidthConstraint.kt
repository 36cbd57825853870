/*
 * Places an element between the parent's start and an icon's start, each with its own margin, and
 * centres it vertically on one horizontal anchor.
 */
package com.pelnetro.design.composables.card

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class FillWidthConstraint(
    private val startMargin: Dp,
    private val iconRef: ConstrainedLayoutReference,
    private val endMargin: Dp,
    private val bottomAnchor: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, margin = startMargin)
            end.linkTo(iconRef.start, margin = endMargin)
            // Linking both top and bottom to the same anchor centres the element on it.
            top.linkTo(bottomAnchor)
            bottom.linkTo(bottomAnchor)
            // For example, a 12 dp start margin and a 16 dp end margin leave the width as the
            // space between those two points.
            width = Dimension.fillToConstraints
        }
    }
}
