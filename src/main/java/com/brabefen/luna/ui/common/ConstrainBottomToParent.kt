/*
 * A reusable ConstrainScope callback that pins the constrained composable's bottom edge to its
 * parent's bottom.
 */
package com.brabefen.luna.ui.common

import androidx.constraintlayout.compose.ConstrainScope

internal class ConstrainBottomToParent : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) {
    scope.bottom.linkTo(scope.parent.bottom)
  }

  companion object {
    val instance = ConstrainBottomToParent()
  }
}
