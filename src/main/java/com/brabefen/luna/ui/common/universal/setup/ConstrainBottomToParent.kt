/*
 * Links a composable's bottom edge to its parent's bottom inside a ConstraintLayout constrainAs
 * block, as a shared object or a factory.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainBottomToParent : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}

/**
 * Each call builds a new lambda, unlike the single shared object above.
 */
@Suppress("FunctionName")
internal fun ConstrainBottomToParent() = { c: ConstrainScope ->
    c.bottom.linkTo(c.parent.bottom)
}
