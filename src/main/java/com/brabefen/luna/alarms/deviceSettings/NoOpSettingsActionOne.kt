/*
 * Supplies a private singleton no-argument action whose invocation does nothing.
 */
package com.brabefen.luna.alarms.deviceSettings

private object NoOpSettingsActionOne : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
