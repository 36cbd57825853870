package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.ViewModel

/** An [kotlin.Function1] that creates the entry code view model from the fragment's navigation arguments. */
class EntryCodeViewModelCreator(
        private val fragment: AccessEntryCodeFragment
) : (EntryCodeViewModelFactory) -> ViewModel {
    /**
     * Each value is read from the fragment's navigation arguments when invoked; named arguments
     * let the factory reorder its parameters without breaking this call.
     */
    override fun invoke(factory: EntryCodeViewModelFactory): ViewModel {
        val lockKey = fragment.navArgs.comBrabefenLockExtrasKey
        val key = fragment.navArgs.comBrabefenUserExtrasKey
        val hasPin = fragment.navArgs.hasPin
        val credentialType = fragment.navArgs.credentialType

        // The first parameter is left at its default value
        return factory.create(lockId = lockKey, userId = key, hasPin = hasPin, accessControlModelEntryCode = credentialType)
    }
}
