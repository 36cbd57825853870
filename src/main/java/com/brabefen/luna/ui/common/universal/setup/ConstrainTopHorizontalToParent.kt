/*
 * Returns a constraint lambda that pins an element to the parent's top, centred between its start
 * and end.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.constraintlayout.compose.ConstrainScope

@Suppress("FunctionName")
internal fun ConstrainTopHorizontalToParent() = { c: ConstrainScope ->
    c.top.linkTo(c.parent.top)
    c.end.linkTo(c.parent.end)
    c.start.linkTo(c.parent.start)
}
