/*
 * Constraint block that links an element's end to its parent's end and centers it vertically.
 */
package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope

internal object AlignEndToParent: (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            centerVerticallyTo(parent)
        }
    }
}
