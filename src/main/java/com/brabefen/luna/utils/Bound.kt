package com.brabefen.luna.utils

/**
 * The [Bound] class handles the different boundaries: (1) inner, and (2) outer.
 */
enum class Bound {
    INNER,
    OUTER
}
