package com.brabefen.luna.onboard.login.ui

import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState

class CountrySelectionHandler(
    private val onDone: () -> Unit,
    private val uiState: LoginScreenUIState,
    private val phoneState: PhoneState
) : (String, String) -> Unit {

    /**
     * Matching uses both countryName and selectedCode, since several countries share a dial code.
     */
    fun onCountrySelected(countryName: String, selectedCode: String) {
        // Runs before the lookup, so it runs even when no country matches.
        onDone()
        // Map the chosen dial code back to its region code
        val newCode = uiState.countryList?.find { item -> item.name == countryName && item.dialCode == selectedCode }?.code
        // A null list or no match sets the region code to empty.
        phoneState.updateRegionCode(newCode ?: "")
    }

    override fun invoke(countryName: String, selectedCode: String) {
        onCountrySelected(countryName, selectedCode)
    }
}
