/*
 * Constraint block that centers a ConstraintLayout child both horizontally and vertically within
 * its parent.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object CenterConstraintLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            centerHorizontallyTo(parent)
            centerVerticallyTo(parent)
        }
    }
}
