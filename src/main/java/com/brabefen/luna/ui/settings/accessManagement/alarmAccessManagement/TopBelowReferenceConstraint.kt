/*
 * Constrain block for Compose ConstraintLayout that places a composable directly under a given
 * reference.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TopBelowReferenceConstraint(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun applyTopConstraint(constrainScope: ConstrainScope) {
        // Only the top edge is linked, with no margin; horizontal placement is left unset here.
        constrainScope.top.linkTo(reference.bottom)
    }

    override fun invoke(scope: ConstrainScope) {
        applyTopConstraint(scope)
    }
}
