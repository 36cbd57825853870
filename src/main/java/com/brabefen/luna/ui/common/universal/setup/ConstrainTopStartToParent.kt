/*
 * Returns a constraint lambda anchoring an element to the parent's top-start corner with separate
 * margins, leaving its end and bottom unconstrained.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

@Suppress("FunctionName")
internal fun ConstrainTopStartToParent(topMargin: Dp, startMargin: Dp) = { c: ConstrainScope ->
    with(c) {
        top.linkTo(parent.top, topMargin)
        start.linkTo(parent.start, startMargin)
    }
}
