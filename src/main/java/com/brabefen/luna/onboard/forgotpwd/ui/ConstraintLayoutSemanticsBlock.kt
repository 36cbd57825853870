// The design info provider and Measurer are published only for the library's inline ConstraintLayout
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class ConstraintLayoutSemanticsBlock(val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        // The measurer is exposed as design info so tools can inspect the solved layout.
        semanticsPropertyReceiver.designInfoProvider = measurer
    }

}
