/*
 * Pins a ConstraintLayout child to its parent's top, start and end edges, as a (ConstrainScope) ->
 * Unit lambda.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopStartEnd : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            linkTopStartEndToParent()
        }
    }

    private fun ConstrainScope.linkTopStartEndToParent() {
        top.linkTo(parent.top)
        // Linking both start and end to the parent centres the child horizontally.
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
