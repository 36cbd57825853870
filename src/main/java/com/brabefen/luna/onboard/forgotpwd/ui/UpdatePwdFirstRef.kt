/*
 * Text-change callback that forwards each new value to the captured state's updatePwd.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import com.brabefen.luna.onboard.common.SinglePasswordState

private class UpdatePwdFirstRef(
    private val state: SinglePasswordState
) : (String) -> Unit {
    override fun invoke(value: String) = state.updatePwd(value)
}
