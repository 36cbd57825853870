/*
 * Each call of this file-private initializer returns a new mutable state holding an empty list of
 * registration step contents.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel

private val RememberSaveableInit: () -> MutableState<List<RegisterPandoraFingerprintViewModel.RegistrationStepContent>> = {
    mutableStateOf(emptyList())
}
