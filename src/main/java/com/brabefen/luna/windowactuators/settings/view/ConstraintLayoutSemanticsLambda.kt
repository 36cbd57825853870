// The design info provider and Measurer are published only for the library's inline ConstraintLayout
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class ConstraintLayoutSemanticsLambda(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Publishes the measurer through semantics as this layout's design info provider, using
        // library-internal members.
        semantics.designInfoProvider = measurer
    }

}
