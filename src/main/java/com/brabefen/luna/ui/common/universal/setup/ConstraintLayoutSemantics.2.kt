package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

class ConstraintLayoutSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {

    /**
     * Exposes the measurer's layout information through semantics, where ConstraintLayout design
     * tooling can read it.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
