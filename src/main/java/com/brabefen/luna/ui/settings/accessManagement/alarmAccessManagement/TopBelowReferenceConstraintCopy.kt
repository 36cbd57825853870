/*
 * Constrain block for Compose ConstraintLayout that links a composable's top to a reference's
 * bottom, with the same behavior as TopBelowReferenceConstraint.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TopBelowReferenceConstraintCopy(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    private fun applyTopConstraint(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(reference.bottom)
    }

    /**
     * Each call adds the same single top link, with no margin and no horizontal link.
     */
    override fun invoke(constrainScopeAnotherOne: ConstrainScope) {
        applyTopConstraint(constrainScopeAnotherOne)
    }
}
