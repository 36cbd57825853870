/*
 * Adds a ConstrainScope extension that links a composable's bottom edge to its parent's bottom.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.constraintlayout.compose.ConstrainScope

object BottomAnchorConstraint {
    fun ConstrainScope.anchorBottomToParent() {
        bottom.linkTo(parent.bottom)
    }
}
