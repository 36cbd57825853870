/*
 * Semantics block that sets a ConstraintLayout Measurer as the node's designInfoProvider, in the
 * (SemanticsPropertyReceiver) -> Unit shape that semantics modifiers take.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(properties: SemanticsPropertyReceiver) {
        with(properties) {
            designInfoProvider = measurer
        }
    }
}
