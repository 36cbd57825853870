/*
 * Holds one password field's text in Compose state, so reads of password recompose when it
 * changes. updatePwd writes the text and passwordStatus grades it by strength score.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.brabefen.luna.utils.password.PasswordUtils

@Stable
class SinglePasswordState {
    private val passwordState: MutableState<String> = mutableStateOf("")

    private fun setPassword(password: String) {
        passwordState.value = password
    }

    val password: String
        get() = passwordState.value

    fun passwordStatus(): SinglePasswordStatus {
        // A score below 4, for example 3, gives NotStrong, and a score of 4 or more gives Valid.
        return if (PasswordUtils.passwordStrength(password) < 4) {
            SinglePasswordStatus.NotStrong
        } else {
            SinglePasswordStatus.Valid
        }
    }

    fun updatePwd(newPwd: String) {
        setPassword(newPwd)
    }
}
