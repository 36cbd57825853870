/*
 * Constrains only a composable's top edge to the parent's top edge.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.constraintlayout.compose.ConstrainScope

private object TopToParentTopConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(parent.top)
    }
}
