/*
 * Hilt assisted factory that builds DotSettingsViewModel for a given lock id.
 */
package com.brabefen.luna.dot.settings.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface DotSettingsViewModelFactory {
    fun create(lockId: String): DotSettingsViewModel
}
