/*
 * Builds WACreateCustomLocationViewModel for a given house id through Dagger assisted injection.
 */
package com.brabefen.luna.windowactuators.settings.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface WACreateCustomLocationViewModelFactory {
    fun create(houseId: String): WACreateCustomLocationViewModel
}
