/*
 * Semantics block for a ConstraintLayout modifier that registers the given Measurer as the design
 * info provider, so layout tooling can query its measurements.
 */
package com.brabefen.luna.settings.subscriptions.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class ConstraintLayoutSemanticsLambda(
    private val measurer: Measurer,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
