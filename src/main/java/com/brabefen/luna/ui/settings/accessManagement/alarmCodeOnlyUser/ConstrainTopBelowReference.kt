/*
 * Constraint block that stacks a composable under another one: its top edge links to the
 * reference's bottom, offset by the margin given at construction.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ConstrainTopBelowReference(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp
) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainTopBelowReference(scope)
    }

    private fun constrainTopBelowReference(scope: ConstrainScope) {
        // Only the top edge is set here.
        scope.top.linkTo(reference.bottom, margin = margin)
    }
}
