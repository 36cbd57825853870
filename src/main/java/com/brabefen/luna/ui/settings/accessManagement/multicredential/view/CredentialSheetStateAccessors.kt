package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.MutableState
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse

/**
 * Accessors of the credential list screen's remembered states, in the form its actions call them:
 * whether a bottom sheet is shown, and the credential the user picked.
 */
internal fun MutableState<Boolean>.setSheetVisible(visible: Boolean) {
    value = visible
}

internal fun MutableState<CredentialResponse?>.setSelectedCredential(credential: CredentialResponse?) {
    value = credential
}

internal fun MutableState<CredentialResponse?>.getSelectedCredential(): CredentialResponse? = value
