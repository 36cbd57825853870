/*
 * Function object for a ConstraintLayout constrain block that pins the element's top to its
 * parent's top.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopToParent : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.top.linkTo(constraints.parent.top)
    }
}
