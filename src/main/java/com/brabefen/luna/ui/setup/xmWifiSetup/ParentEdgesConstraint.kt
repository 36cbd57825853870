/*
 * Pins a composable's top, start and end edges to the parent and leaves its bottom edge free.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.constraintlayout.compose.ConstrainScope

private object ParentEdgesConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
        end.linkTo(parent.end)
        start.linkTo(parent.start)
    }
}
