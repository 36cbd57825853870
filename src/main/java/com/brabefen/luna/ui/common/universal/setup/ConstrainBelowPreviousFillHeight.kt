/*
 * Returns a ConstrainScope lambda that places an element dp below previous and ends it at the top
 * of padding.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

@Suppress("FunctionName")
internal fun ConstrainBelowPreviousFillHeight(
    previous: ConstrainedLayoutReference,
    dp: Dp,
    padding: ConstrainedLayoutReference
) = { c: ConstrainScope ->
    with(c) {
        top.linkTo(previous.bottom, margin = dp)
        bottom.linkTo(padding.top)
        // The height stretches between both links, so the element fills the gap instead of keeping
        // its own size.
        height = Dimension.fillToConstraints
    }
}
