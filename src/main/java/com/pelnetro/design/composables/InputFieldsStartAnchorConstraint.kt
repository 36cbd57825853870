/*
 * Builds a constraint block that makes an element span the parent's full height from the anchor's
 * end to the parent's end. No margins are added, so the element sits directly after the anchor.
 */
package com.pelnetro.design.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class InputFieldsStartAnchorConstraint(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(anchor.end)
            end.linkTo(parent.end)
        }
    }
}
