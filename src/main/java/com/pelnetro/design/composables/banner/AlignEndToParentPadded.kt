/*
 * Constraint block that attaches an element's end to the parent's end and centers it vertically in
 * the parent.
 */
package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope

internal object AlignEndToParentPadded: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        }
    }
}
