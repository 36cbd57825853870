/*
 * Dagger assisted factory that builds a NewWindowGroupViewModel from a system id given at runtime.
 */
package com.brabefen.luna.windowactuators.group.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface NewWindowGroupViewModelFactory {
    fun create(systemId: String): NewWindowGroupViewModel
}
