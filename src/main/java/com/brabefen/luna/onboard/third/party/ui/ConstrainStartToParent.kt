/*
 * Reusable constraint block pinning a composable's start edge to the parent's start; invoke
 * delegates to constrainStartToParent.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainStartToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        constrainStartToParent(scope)
    }

    fun constrainStartToParent(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
    }
}
