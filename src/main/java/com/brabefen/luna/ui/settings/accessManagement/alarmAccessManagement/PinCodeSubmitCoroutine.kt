/*
 * Picks a PIN from a credentials response, passes it to onSubmit, then updates the shared Compose
 * state flags; a null response submits fallbackPin and re-enables PIN entry instead.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.brabefen.luna.alarms.data.dto.AlarmCredentialType
import com.brabefen.luna.alarms.data.dto.Credentials
import com.brabefen.luna.alarms.data.dto.CredentialsResponse

suspend fun PinCodeSubmitCoroutine(
    response: CredentialsResponse?,
    onSubmit: (String) -> Unit,
    focusManager: FocusManager,
    fallbackPin: String,
    isInputFocused: MutableState<Boolean>,
    isProcessing: MutableState<Boolean>,
    isPinEntryEnabled: MutableState<Boolean>
) {
    if (response != null) {
        val credential: List<Credentials>? = response.credentials
            ?.filter {
                it.type == AlarmCredentialType.PinCode.value
            }
        // Takes the first credential whose type equals the PinCode value; if credentials is null
        // or none match, an empty string is submitted, not fallbackPin.
        val newPin = credential?.firstOrNull()?.pin ?: ""
        onSubmit(newPin)
        isInputFocused.setInputFocused(false)
        isProcessing.setProcessing(true)
        focusManager.clearFocus()
    } else {
        // This branch neither clears focus nor touches isProcessing.
        onSubmit(fallbackPin)
        isInputFocused.setInputFocused(false)
        isPinEntryEnabled.setPinEntryEnabled(true)
    }
}
