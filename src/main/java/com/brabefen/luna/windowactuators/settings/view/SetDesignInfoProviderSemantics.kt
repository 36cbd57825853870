/*
 * Returns a semantics lambda that sets designInfoProvider to the given Measurer on whatever
 * receiver it is applied to.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

fun SetDesignInfoProviderSemantics(measurer: Measurer) = { semantics: SemanticsPropertyReceiver ->
    semantics.designInfoProvider = measurer
}
