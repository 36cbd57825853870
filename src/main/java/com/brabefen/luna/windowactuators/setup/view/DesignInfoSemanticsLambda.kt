/*
 * Semantics lambda that sets a ConstraintLayout Measurer as the node's designInfoProvider,
 * exposing its design information through the semantics tree.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoSemanticsLambda internal constructor(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
