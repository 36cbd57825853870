/*
 * Pairs a favorite id with a list position; shiftLeft lowers the position, never below zero.
 */
package com.brabefen.luna.ui.common.dashboard.data

import kotlin.math.max

data class Favorite(val id: String, val position: Int)

fun Favorite.shiftLeft(): Favorite {
    return Favorite(
        id = this.id,
        position = max(0, this.position - 1)
    )
}
