/*
 * Assisted factory that Hilt uses to build the view model with a caller-supplied parent view
 * state.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ModuleEnrollmentOptionViewModelFactory {
    fun create(parentViewState: ModuleConfigViewState.ModuleEnrollmentOption): ModuleEnrollmentOptionViewModel
}
