/*
 * Constrains a composable to the parent's full width, and to the height between the parent's top
 * and the top of a given reference.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainListItem(private val reference: ConstrainedLayoutReference) {

    fun constrainListItem(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.bottom.linkTo(reference.top)
        // Needed so the height stretches between both vertical links instead of wrapping content.
        constrainAs.height = Dimension.fillToConstraints
    }
}
