/*
 * Links top, start and end to the parent, leaving the bottom edge free.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.constraintlayout.compose.ConstrainScope

fun ConstrainScope.constrainTopStartEndToParent() {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
