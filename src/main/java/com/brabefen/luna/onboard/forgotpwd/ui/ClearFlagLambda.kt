/*
 * No-argument callback that passes its captured edit flag and false to setEditFlag.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.MutableState

private class ClearFlagLambda(
    private val editFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setEditFlag(editFlag, false)
    }
}
