/*
 * Lets a ConstraintLayout Measurer be passed as a semantics block; applying it sets that measurer
 * as the node's design-info provider.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class ConstraintLayoutSemantics(
    private val measurer: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
