/*
 * Registers the ConstraintLayout measurer as the design-info provider on a node's semantics, so
 * tooling can read the resolved constraint layout information.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class ConstraintLayoutSemanticsLambda(
    private val measurer: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(designInfo: SemanticsPropertyReceiver) {
        designInfo.setDesignInfoProvider(measurer)
    }
}
