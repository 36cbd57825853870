/*
 * Places a composable between the parent's top and the reference's top, with the same margin on
 * each side, and stretches its height to fill that gap.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class TopAndBottomConstraint(
    private val margin: Dp,
    private val reference: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) = constrainTopAndBottom(constrainScope)

    private fun constrainTopAndBottom(constrainScope: ConstrainScope) {
        constrainScope.top.linkTo(constrainScope.parent.top, margin = margin)
        constrainScope.bottom.linkTo(reference.top, margin = margin)
        // The height is the gap between both links. For example, a reference top at 500dp with a
        // 16dp margin gives 468dp.
        constrainScope.height = Dimension.fillToConstraints
    }
}
