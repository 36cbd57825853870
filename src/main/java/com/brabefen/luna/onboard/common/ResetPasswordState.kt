/*
 * Pairs the new-password and confirmation fields: submission needs both to be non-empty, and the
 * status is NotMatch unless the two texts are exactly equal.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.runtime.Stable

@Stable
class ResetPasswordState(
    val newPwdState: SinglePasswordState,
    val confirmPwdState: SinglePasswordState
) {

    fun canSubmitNewPwd(): Boolean = newPwdState.password.isNotEmpty()
            && confirmPwdState.password.isNotEmpty()

    fun resetPasswordStatus(): ResetPasswordStatus = when {
        newPwdState.password != confirmPwdState.password -> ResetPasswordStatus.NotMatch
        else -> ResetPasswordStatus.Valid
    }
}
