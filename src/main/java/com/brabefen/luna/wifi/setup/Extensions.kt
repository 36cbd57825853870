/*
 * Checks that an enum value is one of the allowed constants, and throws otherwise.
 */
package com.brabefen.luna.wifi.setup

internal inline fun <reified T> T.bound(vararg bounds: T): T where T: Enum<T> {
    return bounds.find { this == it } ?: throw IllegalStateException("${this}(${T::class.simpleName}) $this does not exist within bounds ${bounds.contentToString()}")
}
