/*
 * Creates the view model with a lock id given at runtime; a null id leads to the intro flow.
 */
package com.brabefen.luna.ui.setup.setupSteps

import dagger.assisted.AssistedFactory

@AssistedFactory
interface ModuleDeterminationViewModelFactory {
    fun create(lockId: String?): ModuleDeterminationViewModel
}
