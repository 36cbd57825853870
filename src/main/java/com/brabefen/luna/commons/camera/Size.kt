/*
 * Immutable width and height pair; toString prints it as, for example, 1280x720.
 */
package com.brabefen.luna.commons.camera

data class Size(val width: Int, val height: Int) {

    override fun toString() = "${width}x$height"
}
