/*
 * Constraint block that places an element just before another one: its end links to
 * startReference's start, and it is centered vertically in the parent.
 */
package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class CenterAndLinkEnd(
    private val startReference: ConstrainedLayoutReference,
): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            centerVerticallyTo(parent)
            end.linkTo(startReference.start)
        }
    }
}
