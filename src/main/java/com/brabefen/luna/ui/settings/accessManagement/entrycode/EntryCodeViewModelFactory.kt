/*
 * Dagger assisted factory that creates EntryCodeViewModel from arguments the caller passes at
 * runtime.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

@AssistedFactory
interface EntryCodeViewModelFactory {

    fun create(
        @Assisted("isSetupFlow") isSetupFlow: Boolean = false,
        @Assisted("lockId") lockId: String,
        @Assisted("userId") userId: String,
        @Assisted("hasPin") hasPin: Boolean,
        accessControlModelEntryCode: AccessControlModelType
    ): EntryCodeViewModel
}
