// The design info provider and Measurer are published only for the library's inline ConstraintLayout
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brabefen.luna.onboard.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Exposes the measurer through semantics so layout design info can be read from this node.
        semantics.designInfoProvider = measurer
    }
}
