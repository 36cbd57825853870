/*
 * A no-op handler that accepts an index and a string value, then ignores both.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

object EventHandler : (Int, String) -> Unit { override fun invoke(index: Int, value: String) = Unit }
