/*
 * A no-op callback that takes one Boolean and ignores it.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

private object EmptyBooleanAction : (Boolean) -> Unit { override fun invoke(ignored: Boolean) = Unit }
