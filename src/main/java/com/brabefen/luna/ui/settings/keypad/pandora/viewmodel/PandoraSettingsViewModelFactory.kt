/*
 * Dagger generates this factory's implementation, which builds a PandoraSettingsViewModel bound to
 * the given lockId.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface PandoraSettingsViewModelFactory {
    fun create(
        lockId: String
    ): PandoraSettingsViewModel
}
