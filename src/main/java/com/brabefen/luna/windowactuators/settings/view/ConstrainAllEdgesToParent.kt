package com.brabefen.luna.windowactuators.settings.view

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Extension function for full constraining a view to its parent
 */
fun ConstrainScope.constrainAllEdgesToParent() {
    // All four edges are linked, so the view is centred in the parent on both axes.
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    bottom.linkTo(parent.bottom)
}
