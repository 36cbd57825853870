/*
 * Stateless do-nothing action; invoking it has no effect.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

internal object NoOpCallbackAction : () -> Unit {

    override fun invoke() {
        // No Op
    }
}
