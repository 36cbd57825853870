/*
 * Dagger generates this factory's implementation, which builds a DisconnectKeypadViewModel for the
 * given lockId.
 */
package com.brabefen.luna.ui.settings.keypad.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface DisconnectKeypadViewModelFactory {
    fun create(lockId: String): DisconnectKeypadViewModel
}
