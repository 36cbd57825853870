package com.brabefen.luna.ui.common.universal.location.viewmodel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Both assisted parameters are strings, so Dagger needs the distinct identifiers; each must match
 * the identifier on the view model's constructor parameter.
 */
@AssistedFactory
interface UniversalLocationViewModelFactory {
    /**
     * Method to create an instance of [UniversalLocationViewModel] with assisted injection.
     *
     * @param houseId A string parameter to be injected.
     * @param initialSelectedLocationName An optional string parameter to be injected, may be null.
     * @return An instance of [UniversalLocationViewModel].
     */
    fun create(
        @Assisted("houseId") houseId: String,
        @Assisted("initialSelectedLocationName") initialSelectedLocationName: String?
    ): UniversalLocationViewModel
}
