/*
 * A shared no-op callback for places that need a zero-argument action.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
