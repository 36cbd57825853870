/*
 * Hilt assisted factory that builds ClearEntryCodesViewModel from a viewState supplied at runtime
 * and injected dependencies.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import dagger.assisted.AssistedFactory

@AssistedFactory
interface ClearEntryCodesViewModelFactory {
    fun create(viewState: ModuleConfigViewState.ClearEntryCodes): ClearEntryCodesViewModel
}
