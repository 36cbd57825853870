package com.brabefen.luna.ui.settings.user.password

/**
 * Show-password toggle callback that ignores both true and false.
 */
class CreateNewPasswordBooleanLambda : (Boolean) -> Unit {
    override fun invoke(p1: Boolean): Unit = onCheckedChanged(p1)

    fun onCheckedChanged(checked: Boolean) {
    }
}
