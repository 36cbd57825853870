/*
 * Places a composable below topAnchor, with topGap of spacing, and above the top of bottomAnchor.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ListAreaConstraint(
    private val topAnchor: ConstrainedLayoutReference,
    private val topGap: Dp,
    private val bottomAnchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(topAnchor.bottom, topGap)
        bottom.linkTo(bottomAnchor.top)
        // The height stretches to exactly the space between the two links, so the area grows or
        // shrinks with the distance between the anchors.
        height = Dimension.fillToConstraints
    }
}
