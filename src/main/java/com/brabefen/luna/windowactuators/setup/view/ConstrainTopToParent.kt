/*
 * Links only a composable's top to its parent's top, leaving horizontal placement unconstrained.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopToParent {

    fun constrainTop(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
    }
}
