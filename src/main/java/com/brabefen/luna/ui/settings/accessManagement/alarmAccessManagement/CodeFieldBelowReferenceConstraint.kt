/*
 * Places a composable flush with its parent's start and below a given reference, separated by a
 * fixed top margin.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class CodeFieldBelowReferenceConstraint(
    private val reference: ConstrainedLayoutReference,
    private val margin: Dp,
) : (ConstrainScope) -> Unit {
    /**
     * Only start and top are linked, so horizontal end and bottom stay free; the reference must
     * belong to the same ConstraintLayout as the scope.
     */
    fun constrainBelowReference(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(
            anchor = reference.bottom,
            margin = margin,
        )
    }

    override fun invoke(scope: ConstrainScope) {
        constrainBelowReference(scope)
    }
}
