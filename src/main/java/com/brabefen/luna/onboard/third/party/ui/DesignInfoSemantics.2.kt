package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

class DesignInfoSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {

    /**
     * Registers measurer as this node's ConstraintLayout design-info provider.
     */
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        with(semanticsPropertyReceiver) {
            setDesignInfoProvider(measurer)
        }
    }
}
