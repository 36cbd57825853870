/*
 * Wraps an email callback as a function object, forwarding each value unchanged.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

internal class EmailChangeListener(private val onEmailChanged: (String) -> Unit) : (String) -> Unit {

    override fun invoke(value: String) {
        onEmailChanged.invoke(value)
    }
}
