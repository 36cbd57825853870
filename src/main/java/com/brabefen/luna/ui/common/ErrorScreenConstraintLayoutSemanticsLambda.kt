/*
 * Publishes the given ConstraintLayout Measurer as the designInfoProvider semantics property of
 * the node this block is applied to. The same measurer must be the one that lays out the
 * constraint layout.
 */
package com.brabefen.luna.ui.common

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class ErrorScreenConstraintLayoutSemanticsLambda(
    private val measurer: Measurer,
) : Function1<SemanticsPropertyReceiver, Unit> {

    override operator fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
