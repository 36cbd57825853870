/*
 * Handles a region pick. It calls onDismiss, stores the code of the country matching both name and
 * dial code in phone state, and then reports the pick to the caller.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.third.party.vm.ThirdPartySecurityInfoUiState

internal class RegionSelectedHandler(
    private val onDismiss: () -> Unit,
    private val uiState: ThirdPartySecurityInfoUiState,
    private val phoneState: PhoneState,
    private val onRegionChosen: (CountryName: String, CountryCode: String) -> Unit
) : (String, String) -> Unit {
    override fun invoke(selectedRegion: String, selectedCode: String) {
        onRegionSelected(selectedRegion, selectedCode)
    }

    fun onRegionSelected(selectedRegion: String, selectedCode: String) {
        onDismiss()
        // Region code of the chosen country (name and dial code), or empty if none matches
        phoneState.updateRegionCode(
            uiState.countryList.firstOrNull { it.name == selectedRegion && it.dialCode == selectedCode }?.code ?: ""
        )
        // The caller gets the raw name and dial code even when no country matched and the region
        // code was set to empty.
        onRegionChosen(selectedRegion, selectedCode)
    }
}
