/*
 * Forwards every entered string to updatePwd on the SinglePasswordState it holds.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import com.brabefen.luna.onboard.common.SinglePasswordState

private class UpdatePwdSecondRef(
    private val state: SinglePasswordState
) : (String) -> Unit {
    override fun invoke(value: String) = state.updatePwd(value)
}
