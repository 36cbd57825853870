/*
 * A no-op zero-argument callback, visible only inside this file.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

private object EmptyAction3 : () -> Unit { override fun invoke() = Unit }
