package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.ViewModel
import com.brabefen.luna.viewmodel.LockPolicyViewModelFactory

/** An [kotlin.Function1] that creates the lock policy view model using the fragment's lock key. */
class LockPolicyViewModelCreator(
        private val fragment: AccessEntryCodeFragment
) : (LockPolicyViewModelFactory) -> ViewModel {
    /**
     * Reads the same lock key field as AuthViewModelCreator, so both factories receive an
     * identical key.
     */
    override fun invoke(factory: LockPolicyViewModelFactory): ViewModel {
        val key = fragment.navArgs.comBrabefenLockExtrasKey

        return factory.create(key)
    }
}
