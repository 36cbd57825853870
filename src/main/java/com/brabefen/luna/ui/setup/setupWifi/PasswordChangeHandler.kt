/*
 * A function object that writes each password it receives into the shared password state through
 * setPassword.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState

class PasswordChangeHandler(
    private val passwordState: MutableState<String>
) : (String) -> Unit {
    
    override fun invoke(password: String) {
        updatePassword(password)
    }
    
    fun updatePassword(password: String) {
        setPassword(passwordState, password)
    }
}
