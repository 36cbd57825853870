// The design info provider and Measurer are published only for the library's inline ConstraintLayout
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Exposes the measurer as the design info provider through the semantics tree.
 */
private class DesignInfoSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
        override fun invoke(receiver: SemanticsPropertyReceiver) {
            receiver.designInfoProvider = measurer
        }
    }
