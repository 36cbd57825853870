/*
 * Builds a constraint block that pins an element to the parent's bottom, offset by the given
 * margin, and centers it between start and end.
 */
package com.brabefen.luna.onboard.login.ui

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

private fun BottomConstraints(margin: Dp): ConstrainScope.() -> Unit {
    return {
        bottom.linkTo(parent.bottom, margin = margin)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
