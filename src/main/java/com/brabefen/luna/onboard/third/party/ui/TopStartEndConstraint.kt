/*
 * Anchors a composable to its parent's top and centres it between start and end; its bottom stays
 * unlinked.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object TopStartEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) { 
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }   
    }
}
