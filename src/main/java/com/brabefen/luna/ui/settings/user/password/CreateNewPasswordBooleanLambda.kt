/*
 * A (Boolean) -> Unit function object whose invoke forwards to an empty handler.
 */
package com.brabefen.luna.ui.settings.user.password

class CreateNewPasswordBooleanLambda : (Boolean) -> Unit {
    override fun invoke(checked: Boolean): Unit = onCheckedChanged(checked)

    fun onCheckedChanged(checked: Boolean) {
    }
}
