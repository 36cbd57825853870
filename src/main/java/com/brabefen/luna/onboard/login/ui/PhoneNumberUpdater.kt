/*
 * Makes a callback that forwards each typed phone number into the phone state.
 */
package com.brabefen.luna.onboard.login.ui

import com.brabefen.luna.onboard.common.PhoneState

fun PhoneNumberUpdater(phoneState: PhoneState): (String) -> Unit {
    return { phoneNumber: String -> phoneState.updatePhoneNumber(phoneNumber) }
}
