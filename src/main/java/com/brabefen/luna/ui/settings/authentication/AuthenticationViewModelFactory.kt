package com.brabefen.luna.ui.settings.authentication

import dagger.assisted.AssistedFactory

/**
 * Builds an AuthenticationViewModel for one lock (the systemId).
 */
@AssistedFactory
interface AuthenticationViewModelFactory {
    fun create(systemId: String): AuthenticationViewModel
}
