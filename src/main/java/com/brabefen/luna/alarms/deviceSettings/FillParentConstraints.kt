/*
 * Links all four edges of a constrained item to its parent, so the item is bounded by the parent
 * and centered in both directions.
 */
package com.brabefen.luna.alarms.deviceSettings

import androidx.constraintlayout.compose.ConstrainScope

object FillParentConstraints {
    fun fillParent(constraintScope: ConstrainScope): Unit = with(constraintScope) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
    }
}
