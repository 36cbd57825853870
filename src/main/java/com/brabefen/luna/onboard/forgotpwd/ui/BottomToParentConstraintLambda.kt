/*
 * Function object for a ConstraintLayout child that pins the child's bottom edge to its parent's
 * bottom.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.constraintlayout.compose.ConstrainScope

private object BottomToParentConstraintLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.constrain()

    private fun ConstrainScope.constrain() {
        bottom.linkTo(parent.bottom)
    }
}
