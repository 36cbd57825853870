// The design info provider and Measurer are published only for the library's inline ConstraintLayout
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brabefen.luna.onboard.login.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

private fun DesignInfoSemanticsLambda(measurer: Measurer): (SemanticsPropertyReceiver) -> Unit {
    // Sets the measurer as this node's designInfoProvider semantics property.
    return { it.designInfoProvider = measurer }
}
