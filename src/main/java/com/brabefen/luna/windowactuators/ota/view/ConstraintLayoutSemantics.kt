/*
 * Wraps a Measurer in a semantics lambda. When invoked with a semantics receiver, the lambda
 * registers that Measurer as the receiver's design-info provider.
 */
package com.brabefen.luna.windowactuators.ota.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

private class ConstraintLayoutSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.setDesignInfoProvider(measurer)
    }
}
