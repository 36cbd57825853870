/*
 * Singleton action whose invocation does nothing, usable where a callback is required.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

internal object NoOpDefaultAction : () -> Unit {
    override fun invoke() {
        // No Op
    }
}
