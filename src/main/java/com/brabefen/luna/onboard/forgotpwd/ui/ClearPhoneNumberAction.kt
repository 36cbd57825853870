/*
 * Clears the phone number by passing an empty string to updatePhoneNumber on the state's current
 * PhoneState value.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import androidx.compose.runtime.MutableState

import com.brabefen.luna.onboard.common.PhoneState

class ClearPhoneNumberAction(val phoneState: MutableState<PhoneState>) : () -> Unit {
    override fun invoke() = phoneState.value.updatePhoneNumber("")
}
