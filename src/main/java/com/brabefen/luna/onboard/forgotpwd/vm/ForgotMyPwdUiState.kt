/*
 * Immutable state for the forgot-password screen: alert and banner visibility flags, the country
 * list and default country, and the phone-number hint; every field has a default.
 */
package com.brabefen.luna.onboard.forgotpwd.vm

import com.brabefen.luna.utils.phone.CountryBean

data class ForgotMyPwdUiState(
    val showRegionCodeAlerts: Boolean = false,
    val showRequestAlert: Boolean = false,
    val showCommonError: Boolean = false,
    val countryList: List<CountryBean>? = null,
    val defaultCountry: CountryBean? = null,
    val isBannerShown: Boolean = false,
    val showNotFoundPhone: Boolean = false,
    //Show frequent operation alert
    val isShowFrequentOperation: Boolean = false,
    val phoneNumberHint: String = ""
) {
    companion object {
        /**
         * Differs from the defaults only by an empty, non-null country list.
         */
        fun initState(): ForgotMyPwdUiState = ForgotMyPwdUiState(
            countryList = listOf()
        )
    }
}
