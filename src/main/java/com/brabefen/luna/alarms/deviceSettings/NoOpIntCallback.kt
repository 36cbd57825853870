/*
 * Accepts an Int and discards it, so passing it as an integer-value callback changes no state.
 */
package com.brabefen.luna.alarms.deviceSettings

object NoOpIntCallback {
    operator fun invoke(value: Int) = Unit
}
