/*
 * Constraint block that anchors a child's bottom, start and end to the parent's, leaving its top
 * free so it sits at the parent's bottom.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.constraintlayout.compose.ConstrainScope

object ParentEdgesConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
