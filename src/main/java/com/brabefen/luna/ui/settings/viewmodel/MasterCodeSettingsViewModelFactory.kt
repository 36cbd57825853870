/*
 * Creates a master code settings ViewModel from a lock ID, which may be null.
 */
package com.brabefen.luna.ui.settings.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface MasterCodeSettingsViewModelFactory {

    fun create(mLockId: String?): MasterCodeSettingsViewModel
}
