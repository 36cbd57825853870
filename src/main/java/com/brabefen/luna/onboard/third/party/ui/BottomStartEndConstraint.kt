/*
 * Anchors a composable to its parent's bottom and centres it between start and end; its top stays
 * unlinked.
 */
package com.brabefen.luna.onboard.third.party.ui

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomStartEndConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) { 
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }   
    }
}
