/*
 * Dagger assisted factory that builds the access-control view model from runtime arguments.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface AccessControlViewModelFactory {
    fun create(accessControlData: AccessControlViewModelArgs): AccessControlViewModel
}
