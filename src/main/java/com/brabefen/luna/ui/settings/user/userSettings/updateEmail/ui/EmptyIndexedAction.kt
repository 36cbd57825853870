/*
 * A no-op callback that takes an index and text and ignores both.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

private object EmptyIndexedAction : (Int, String) -> Unit { override fun invoke(index: Int, text: String) = Unit }
