package com.brabefen.luna.utils

import android.graphics.RectF
import kotlin.math.hypot

/** Turns the rectangle into the square bounds of the circle through its corners, with the same center. */
fun RectF.encapsulatingCircle() {
    val radius = hypot(width(), height()) / 2f
    val centerX = centerX()
    val centerY = centerY()
    set(centerX - radius, centerY - radius, centerX + radius, centerY + radius)
}

/** Grows the rectangle by [dx] on the left and right and by [dy] on the top and bottom. */
fun RectF.inflateBy(dx: Float, dy: Float) {
    inset(-dx, -dy)
}

operator fun RectF.component1(): Float = left

operator fun RectF.component2(): Float = top

operator fun RectF.component3(): Float = right

operator fun RectF.component4(): Float = bottom
