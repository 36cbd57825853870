package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

// Fills the parent's width and the height between the parent's top and the given reference's top.
internal fun constrainAboveReference(reference: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    bottom.linkTo(reference.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    height = Dimension.fillToConstraints
}
