/*
 * Makes a callback that clears the stored phone number in the given phone state.
 */
package com.brabefen.luna.onboard.login.ui

import com.brabefen.luna.onboard.common.PhoneState

fun ClearPhoneNumberAction(phoneState: PhoneState): () -> Unit {
    return { phoneState.updatePhoneNumber("") }
}
