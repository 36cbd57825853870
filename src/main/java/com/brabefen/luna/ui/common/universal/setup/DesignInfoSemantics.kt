/*
 * Semantics block that attaches a ConstraintLayout Measurer as the design info provider of the
 * receiving semantics node.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

internal class DesignInfoSemantics(private val measurer: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) = semantics.setDesignInfoProvider(measurer)
}
