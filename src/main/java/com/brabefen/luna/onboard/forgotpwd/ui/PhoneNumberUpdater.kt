/*
 * Sends each new number string to updatePhoneNumber on the PhoneState instance captured when this
 * updater was built.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import com.brabefen.luna.onboard.common.PhoneState

class PhoneNumberUpdater(val phoneState: PhoneState) : (String) -> Unit {
    override fun invoke(newNumber: String) = forward(newNumber)
}

private fun PhoneNumberUpdater.forward(newNumber: String) = phoneState.updatePhoneNumber(newNumber)
