package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.MutableState

/**
 * Setter of the fingerprint screen's remembered "finishing registration" state, in the form its
 * actions call it.
 */
internal fun MutableState<Boolean>.setFinishingRegistration(finishing: Boolean) {
    value = finishing
}
