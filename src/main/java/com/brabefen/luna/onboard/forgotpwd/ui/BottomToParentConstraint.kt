/*
 * Singleton constraint block that pins a composable's bottom edge to its parent's bottom edge
 * through a private extension.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.constraintlayout.compose.ConstrainScope

object BottomToParentConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) = constraint.constrain()

}

private fun ConstrainScope.constrain() {
    this.bottom.linkTo(parent.bottom)
}
