/*
 * Stateless constraint block, usable as a ConstraintLayout constrainAs lambda, that pins a
 * composable's bottom edge to its parent's bottom.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmCodeOnlyUser

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainBottomToParent(scope)
    }

    private fun constrainBottomToParent(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
