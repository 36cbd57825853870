/*
 * Wraps the house repository's guest-list call and converts its response into the app's AuResult
 * type through adapt.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel

import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.adapt
import com.quabevan.data.HouseRepo
import com.quabevan.network.model.AdditionalIconTypes
import com.quabevan.network.model.HouseGuestList

class GuestListRepository(
    private val mHouseRepo: HouseRepo,
) {
    /**
     * The null default for icon types is forwarded to the repository as is.
     */
    suspend fun getHouseUsers(houseId: String, additionalIconTypes: Array<AdditionalIconTypes>? = null): AuResult<HouseGuestList> = mHouseRepo.guestList(houseId, additionalIconTypes).adapt()

}
