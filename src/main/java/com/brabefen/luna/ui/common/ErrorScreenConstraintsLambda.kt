package com.brabefen.luna.ui.common

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Fills the area between the parent's top, start and end and the top of the given reference.
class ErrorScreenConstraintsLambda(
    private val reference: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {

    /**
     * Each side is tied to an anchor, so the element's position depends fully on the parent and
     * the reference.
     */
    override operator fun invoke(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top)
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.bottom.linkTo(reference.top)
        // Without fillToConstraints the element keeps its own size and is centred between anchors.
        constrainScope.width = Dimension.fillToConstraints
        constrainScope.height = Dimension.fillToConstraints
    }
}
