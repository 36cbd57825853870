/*
 * A no-op callback that accepts a Boolean flag and ignores it completely.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

object ToggleHandler : (Boolean) -> Unit { override fun invoke(enabled: Boolean) = Unit }
