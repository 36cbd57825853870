package com.brabefen.luna.windowactuators.group.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * Semantics block that registers the measurer as the constraint layout's design info provider.
 */
class DesignInfoSemanticsSetter(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Exposes the measurer through semantics so tooling can read the constraint layout's design
     * information.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
