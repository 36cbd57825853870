/*
 * When run as a semantics block, it sets the designInfoProvider semantics property to the given
 * Measurer, so the layout's semantics carry that measurer.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

private class ConstraintLayoutSemantics(
    private val measurer: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.designInfoProvider = measurer
    }
}
