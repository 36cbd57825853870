/*
 * A semantics block that registers the given ConstraintLayout measurer as the design info provider
 * of the node it is applied to.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

private class MeasurerDesignInfo(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.setDesignInfoProvider(measurer)
    }
}
