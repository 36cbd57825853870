package com.brabefen.luna.ui.settings.user.password

/**
 * Callback for confirm-password text that ignores every string it receives.
 */
class CreateNewPasswordSecondStringLambda : (String) -> Unit {
    override fun invoke(p1: String): Unit = onStringChanged(p1)

    fun onStringChanged(it: String) {
    }
}
