/*
 * Builds a constraint block that pins an element's bottom edge to its parent's bottom edge.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.constraintlayout.compose.ConstrainScope

@Suppress("FunctionName")
fun BottomConstraintsApplier(): (ConstrainScope) -> Unit =
    { it.bottom.linkTo(it.parent.bottom) }
