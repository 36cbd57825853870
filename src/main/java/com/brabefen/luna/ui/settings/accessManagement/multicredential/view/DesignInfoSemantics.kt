package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.setDesignInfoProvider

/**
 * Sets the given [Measurer] as design info provider of the semantics receiver.
 */
internal data class DesignInfoSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        with(semantics) {
            // setDesignInfoProvider is an extension on the semantics receiver, so with() supplies
            // that receiver for the call.
            setDesignInfoProvider(measurer)
        }
    }
}
