/*
 * Creates a new Compose mutable state holding an empty string, used for password entry.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object PasswordStateFactory : () -> MutableState<String> {
    
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
