/*
 * Adapts a password-change callback by forwarding each new string unchanged to
 * passwordState.updatePwd.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.onboard.common.SinglePasswordState

class PasswordUpdater(
    private val passwordState: SinglePasswordState
) : (String) -> Unit {

    override fun invoke(newPwd: String) {
        passwordState.updatePwd(newPwd)
    }
}
