package com.pelnetro.design.composables.banner

import androidx.constraintlayout.compose.ConstrainScope

/*
 * ConstrainStartCenteredVertically constrains a view to the start of its parent
 * and centers it vertically in the parent.
 */
internal object ConstrainStartCenteredVertically : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) = with(constraints) {
        start.linkTo(parent.start)
        // Centering links both top and bottom to the parent, so no top margin applies here.
        centerVerticallyTo(parent)
    }
}
