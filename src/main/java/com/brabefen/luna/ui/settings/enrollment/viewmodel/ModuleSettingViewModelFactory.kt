/*
 * A Dagger assisted factory that builds ModuleSettingViewModel from the ModuleSettings state given
 * at creation.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ModuleSettingViewModelFactory {
    fun create(state: ModuleConfigViewState.ModuleSettings): ModuleSettingViewModel
}
