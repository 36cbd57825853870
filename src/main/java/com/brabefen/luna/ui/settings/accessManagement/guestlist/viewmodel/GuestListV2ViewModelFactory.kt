/*
 * Lets Dagger build the view model with a house ID supplied at runtime.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface GuestListV2ViewModelFactory {
    fun create(mHouseId: String): GuestListV2ViewModel
}
