package com.brabefen.luna.windowactuators.setup.view

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links the bottom, start and end of the view to its parent.
 */
object ConstrainEdgesToParent {
    /**
     * Only bottom, start and end are linked; top is left free, so the view rests on the parent's
     * bottom edge.
     */
    fun constrainEdgesToParent(constrainScope: ConstrainScope) {
        constrainScope.bottom.linkTo(constrainScope.parent.bottom)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
    }
}
