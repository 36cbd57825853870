/*
 * Parameterless action object that does nothing when invoked, usable as a default.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

internal object NoOpAction : () -> Unit {

    override fun invoke() {
        // No Op
    }
}
