/*
 * A (String) -> Unit object whose invoke forwards text to an empty handler.
 */
package com.brabefen.luna.ui.settings.user.password

class CreateNewPasswordFirstStringLambda : (String) -> Unit {
    override fun invoke(text: String): Unit = onStringChanged(text)

    fun onStringChanged(it: String) {
    }
}
