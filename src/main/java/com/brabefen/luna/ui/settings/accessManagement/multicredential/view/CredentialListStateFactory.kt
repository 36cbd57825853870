/*
 * Each call creates a new Compose state for a nullable credential list that starts at null, which
 * stays distinct from an empty list.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse

internal object CredentialListStateFactory : () -> MutableState<List<CredentialResponse>?> {
    override fun invoke(): MutableState<List<CredentialResponse>?> = mutableStateOf(null)
}
