/*
 * Wraps handleBack as a no-argument function, passing the held quit-alert flag on each call.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.MutableState

class HandleBackReference(val quitAlertShowFlag: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() = handleBack(quitAlertShowFlag)
}
