/*
 * Pins a ConstraintLayout child to its parent's bottom, start and end edges, as a (ConstrainScope)
 * -> Unit lambda.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomStartEnd : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            linkBottomStartEndToParent()
        }
    }

    private fun ConstrainScope.linkBottomStartEndToParent() {
        bottom.linkTo(parent.bottom)
        // Linking both start and end to the parent centres the child horizontally.
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
