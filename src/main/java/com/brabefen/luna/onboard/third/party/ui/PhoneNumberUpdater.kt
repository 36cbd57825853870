/*
 * Forwards each phone number string unchanged to the shared phone state.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.onboard.common.PhoneState

internal class PhoneNumberUpdater(
    private val phoneState: PhoneState
) : (String) -> Unit {
    override fun invoke(number: String) {
        phoneState.updatePhoneNumber(number)
    }
}
