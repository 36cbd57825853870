/*
 * This semantics block sets the receiver's designInfoProvider to the given Measurer. It is meant
 * to be used wherever a semantics lambda is expected.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

internal class DesignInfoSemantics(
  private val measurer: Measurer
) : Function1<SemanticsPropertyReceiver, kotlin.Unit> {
  override operator fun invoke(p1: SemanticsPropertyReceiver): kotlin.Unit {
    p1.designInfoProvider = measurer
  }
}
