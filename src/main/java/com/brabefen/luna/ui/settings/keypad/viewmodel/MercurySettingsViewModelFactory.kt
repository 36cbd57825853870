/*
 * Dagger generates this factory's implementation, which builds a MercurySettingsViewModel for the
 * given lockId.
 */
package com.brabefen.luna.ui.settings.keypad.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface MercurySettingsViewModelFactory {
    fun create(
        lockId: String
    ): MercurySettingsViewModel
}
