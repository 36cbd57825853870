package com.brabefen.luna.windowactuators.dashboard.view

import androidx.constraintlayout.compose.ConstrainScope

// Pins all four edges of the constrained element to its parent.
internal object ConstrainToParent : (ConstrainScope) -> Unit {
    /**
     * A stateless singleton, so the same instance can be passed to every constrainAs call.
     */
    override fun invoke(scope: ConstrainScope) = scope.constrainToParent()

    private fun ConstrainScope.constrainToParent() {
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}
