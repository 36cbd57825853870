/*
 * A no-op () -> Unit action; the private constructor limits it to one companion instance.
 */
package com.brabefen.luna.alarms.deviceSettings

private class ButtonSettingsNoOpActionH private constructor() : () -> Unit {
    override fun invoke() { /* No operation */ }

    companion object {
        val instance = ButtonSettingsNoOpActionH()
    }
}
