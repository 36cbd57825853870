/*
 * Empties the shared phone state's number by setting it to an empty string.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.onboard.common.PhoneState

internal class ClearPhoneNumber(
    private val phoneState: PhoneState
) : () -> Unit {
    override fun invoke() {
        phoneState.updatePhoneNumber("")
    }
}
