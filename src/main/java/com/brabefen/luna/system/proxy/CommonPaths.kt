package com.brabefen.luna.system.proxy

/**
 * Used for common deep link path constants
 *
 */

object CommonPaths {

    /**
     * Segments carry no slashes. Join them with ROOT to form a path, e.g. ROOT + BRIDGE gives
     * "/bridge".
     */
    object Segments {
        const val BRIDGE = "bridge"
        const val DOT = "dot"
    }
    /**
     * The root of a link
     *
     */
    const val ROOT = "/"
}
