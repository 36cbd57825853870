/*
 * A Dagger assisted factory that builds ModuleNotFoundViewModel from a lock id and the parent
 * ModuleNotFound state.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ModuleNotFoundViewModelFactory {
    fun create(lockId: String, moduleNotFound: ModuleConfigViewState.ModuleNotFound): ModuleNotFoundViewModel
}
