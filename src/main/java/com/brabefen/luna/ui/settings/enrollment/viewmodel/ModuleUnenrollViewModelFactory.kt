/*
 * A Dagger assisted factory that builds ModuleUnenrollViewModel from the parent UnenrollModule
 * state given at creation.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ModuleUnenrollViewModelFactory {
    fun create(parentViewState: ModuleConfigViewState.UnenrollModule): ModuleUnenrollViewModel
}
