/*
 * Builds a semantics block that sets the ConstraintLayout measurer as the node's
 * designInfoProvider, exposing the measurer's layout design information through semantics.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

@Suppress("FunctionName")
fun SemanticsDesignInfo(
    measurer: Measurer
): (SemanticsPropertyReceiver) -> Unit = { semantics ->
    semantics.designInfoProvider = measurer
}
