package com.brabefen.luna.ui.common.universal.setup

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Only the bottom edge is linked; the horizontal position stays unconstrained.
 */
@Suppress("FunctionName")
internal fun ConstrainBottomToParent() = { c: ConstrainScope ->
    c.bottom.linkTo(c.parent.bottom)
}
