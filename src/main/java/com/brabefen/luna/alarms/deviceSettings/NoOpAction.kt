/*
 * Supplies a callback that takes no arguments and does nothing, for use where a handler is
 * required.
 */
package com.brabefen.luna.alarms.deviceSettings

object NoOpAction {
    fun noOp() = Unit
}
