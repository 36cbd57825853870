/*
 * Constraint block that links a composable's bottom, start and end to its parent. The top is left
 * unlinked, so the composable sits along the parent's bottom edge.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentEdgesConstraint : Function1<ConstrainScope, kotlin.Unit> {
  override operator fun invoke(anchor: ConstrainScope): kotlin.Unit
      = anchor.applyConstraints()

  private fun ConstrainScope.applyConstraints() {
    this.bottom.linkTo(this.parent.bottom)
    this.start.linkTo(this.parent.start)
    this.end.linkTo(this.parent.end)
  }
}
