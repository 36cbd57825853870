/*
 * A shared do-nothing callback; the private constructor leaves the companion instance as the only
 * object.
 */
package com.brabefen.luna.alarms.deviceSettings

private class ButtonSettingsNoOpActionK private constructor() : () -> Unit {
    override fun invoke() { /* No operation */ }

    companion object {
        val instance = ButtonSettingsNoOpActionK()
    }
}
