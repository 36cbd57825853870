/*
 * A no-op callback object; invoking it performs no work and returns Unit.
 */
package com.brabefen.luna.ui.settings.user.userSettings.updateEmail.ui

object ActionW : () -> Unit { override fun invoke() = Unit }
