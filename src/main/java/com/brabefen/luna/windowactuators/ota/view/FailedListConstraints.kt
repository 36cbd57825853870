/*
 * Constrains a list to fill the vertical space between the parent's top and the top edge of the
 * given reference. The list is also centred horizontally in the parent.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class FailedListConstraints(
    private val reference: ConstrainedLayoutReference
) {

    fun ConstrainScope.constrainList() {
        centerHorizontallyTo(parent)
        top.linkTo(parent.top)
        bottom.linkTo(reference.top)
        height = Dimension.fillToConstraints
    }
}
