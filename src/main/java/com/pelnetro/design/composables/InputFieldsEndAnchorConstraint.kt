/*
 * Builds a constraint block that makes an element span the parent's full height from the parent's
 * start edge, ending one field spacing before the anchor's start.
 */
package com.pelnetro.design.composables

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/** The gap between the element and the anchor. */
private val inputFieldsBias = FieldSpacing

private class InputFieldsEndAnchorConstraint(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(anchor.start, margin = inputFieldsBias)
        }
    }
}
