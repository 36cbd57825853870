/*
 * Makes a callback that forwards each typed password into the password state.
 */
package com.brabefen.luna.onboard.login.ui

import com.brabefen.luna.onboard.common.SinglePasswordState

fun PasswordUpdater(passwordState: SinglePasswordState) : (String) -> Unit {
    return { password: String -> passwordState.updatePwd(password) }

}
