/*
 * Centres an element on the crossing of one vertical and one horizontal guideline.
 */
package com.pelnetro.design.composables.card

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class GuidelineBoxConstraint(
    private val verticalGuideline: ConstraintLayoutBaseScope.VerticalAnchor,
    private val horizontalGuideline: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            // Both sides on one axis link to the same guideline, so the element is centred on it
            // instead of stretched.
            start.linkTo(verticalGuideline)
            end.linkTo(verticalGuideline)
            top.linkTo(horizontalGuideline)
            bottom.linkTo(horizontalGuideline)
        }
    }
}
