// The design info provider and Measurer are published only for the library's inline ConstraintLayout
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

private class DesignInfoProviderLambda(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Attaches the measurer to this node's semantics under the designInfoProvider property.
        semantics.designInfoProvider = measurer
    }
}
