/*
 * Semantics block that publishes the measurer as the node's designInfoProvider, so design tooling
 * can query this ConstraintLayout's constraint information.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class ConstraintLayoutSemanticsLambda(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
