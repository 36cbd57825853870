/*
 * Snapshot of a form's state: region and country choices, email and phone input, checkbox,
 * validation errors, progress, navigation, failure alerts, banner and email dialog.
 */
package com.brabefen.luna.onboard.third.party.vm

import com.brabefen.luna.onboard.registration.vm.CreateAccountBannerState
import com.brabefen.luna.utils.phone.CountryBean
import com.pelnetro.design.composables.CheckboxState

/**
 * The two alert flags are var, so they change in place; other fields change only through copy().
 * The five region and country fields lack defaults and must be passed.
 */
data class ThirdPartySecurityInfoUiState(
        var showCountryCodeAlerts: Boolean = false,
        var showCountryAlerts: Boolean = false,
        val regionCodePairList: List<Pair<String, String>>,
        val countryList: List<CountryBean>,
        val regionList: List<String>,
        val regionNameValue: String,
        val regionCodeValue: String,
        val defaultCountry: CountryBean? = null,
        val emailValue: String = "",
        val phoneNumberHint: String = "",
        val receiveEmailCheckState: CheckboxState = CheckboxState.UNCHECKED,
        val phoneNumberInvalid: Boolean = false,
        val emailInvalid: Boolean = false,
        val isProcessing: Boolean = false,
        val navigateAccountExist: Boolean = false,
        val showOperationFailedAlerts: Boolean = false,
        val createAccountBannerState: CreateAccountBannerState = CreateAccountBannerState.NONE,
        val isEmailRequestDialogShown: Boolean = false,
)
