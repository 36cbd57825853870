/*
 * Assisted factory that builds a HouseViewModel for a given house ID.
 */
package com.brabefen.luna.ui.main.house

import dagger.assisted.AssistedFactory

@AssistedFactory
interface HouseViewModelFactory {
    fun create(houseId: String): HouseViewModel
}
