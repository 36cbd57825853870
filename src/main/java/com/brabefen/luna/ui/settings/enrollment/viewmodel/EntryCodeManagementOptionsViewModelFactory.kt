/*
 * Dagger assisted factory that builds an EntryCodeManagementOptionsViewModel, handing it the given
 * EntryCodeManagementOptions view state at creation time.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState

import dagger.assisted.AssistedFactory

@AssistedFactory
interface EntryCodeManagementOptionsViewModelFactory {
    fun create(enrollmentViewState: ModuleConfigViewState.EntryCodeManagementOptions): EntryCodeManagementOptionsViewModel
}
