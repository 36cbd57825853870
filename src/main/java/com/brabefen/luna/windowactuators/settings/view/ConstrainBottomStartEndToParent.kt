/*
 * Links the scope's bottom, start and end to its parent, leaving top free.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.constraintlayout.compose.ConstrainScope

fun ConstrainScope.constrainBottomStartEndToParent() {
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
