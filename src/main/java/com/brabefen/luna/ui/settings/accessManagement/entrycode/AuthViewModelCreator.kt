package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.ViewModel
import com.brabefen.luna.ui.settings.authentication.AuthenticationViewModelFactory

/** An [kotlin.Function1] that creates a view model from the factory using the fragment's lock key. */
class AuthViewModelCreator(
        private val fragment: AccessEntryCodeFragment
) : (AuthenticationViewModelFactory) -> ViewModel {
    /**
     * Only the lock key from the fragment's navigation arguments reaches the factory; nothing else
     * is passed.
     */
    override fun invoke(factory: AuthenticationViewModelFactory): ViewModel {
        val key = fragment.navArgs.comBrabefenLockExtrasKey

        return factory.create(key)
    }
}
