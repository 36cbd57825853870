/*
 * Returns the countries allowed for a given app flow together with a default country, or a pair of
 * nulls when the supported codes cannot be loaded. The supported-code response is kept in the
 * shared SupportedCountryCode holder, so only the first successful call fetches it through the
 * repository and later calls reuse it. The cached response is then narrowed to the code list for
 * the flow, matched against the full country list, and passed to the default-country choice.
 */
package com.brabefen.luna.onboard.usecase

import android.content.Context
import android.text.TextUtils

import com.brabefen.luna.R
import com.brabefen.luna.model.country.CountryCodeResponse
import com.brabefen.luna.ui.settings.user.userSettings.UserSettingRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.LocaleUtils
import com.brabefen.luna.utils.phone.AppFlowType
import com.brabefen.luna.utils.phone.CountryBean
import com.brabefen.luna.utils.phone.CountryCodeUtils
import com.brabefen.luna.utils.phone.SupportedCountryCode

import javax.inject.Inject

import org.jetbrains.annotations.VisibleForTesting

/**
 * Loads the supported countries for an app flow, fetching and caching the
 * supported country codes when they are not yet known.
 */
class FetchAllCountriesUseCase @Inject constructor(
    val userSettingRepository: UserSettingRepository
) {
    /**
     * Lazy, so the link is built at most once per instance and only when a fetch is actually
     * needed.
     */
    private val supportedCountryLink by lazy { CountryCodeUtils.getSupportedCountryLink() }

    suspend operator fun invoke(
        context: Context,
        flowType: AppFlowType
    ): Pair<List<CountryBean>?, CountryBean?> {

        var countryCodeResponse: CountryCodeResponse? = SupportedCountryCode.countryCodeResponse
        // Only a missing response triggers a fetch; a cached one is reused as is and never
        // refreshed here.
        when (countryCodeResponse) {
            null -> {
                when (val result = userSettingRepository.getCountriesByUrl(supportedCountryLink)) {
                    is AuResult.Success -> {
                        // Only a success is cached, so after a failure the next call tries the
                        // fetch again.
                        SupportedCountryCode.countryCodeResponse = result.value
                        countryCodeResponse = result.value
                    }
                    is AuResult.Failure -> {
                        countryCodeResponse = null
                    }
                }
            }
        }

        if (countryCodeResponse != null) {
            val allCountry = getCountriesByAppFeatures(context, countryCodeResponse, flowType)
            val defaultCountryCode = getDefaultCountry(allCountry, context)
            return Pair(allCountry, defaultCountryCode)
        } else {
            // Reached only when there was no cached response and the fetch failed.
            return Pair(null, null)
        }
    }

    @VisibleForTesting
    fun getCountriesByAppFeatures(
        context: Context,
        response: CountryCodeResponse,
        featureType: AppFlowType
    ): List<CountryBean> {
        var stringsList = listOf<String>()

        // A flow type not matched here leaves the code list empty, which yields no countries.
        when (featureType) {
            AppFlowType.FORGOT_PASSWORD -> {
                stringsList = response.forgotPassword
            }
            AppFlowType.SIGN_UP -> {
                stringsList = response.signUp
            }
            AppFlowType.SIGN_IN -> {
                stringsList = response.signIn
            }
        }

        val filterCodesList = mutableListOf<CountryBean>()
        // The set removes duplicate codes; the result keeps the order of getAllCounties, not the
        // order of the response.
        val mapSignInSet = stringsList.toSet()

        CountryCodeUtils.getAllCounties(context).filterTo(filterCodesList) {
            mapSignInSet.contains(it.code)
        }
        return filterCodesList
    }

    @VisibleForTesting
    fun getDefaultCountry(countries: List<CountryBean>, context: Context): CountryBean {

        // The fallback constants below are not checked against the list, so the default may be a
        // country the flow does not offer.
        var countryBean = countries.firstOrNull { it.code == context.getString(R.string.default_countrycode) }
        if (countryBean == null) {
            countryBean = if (BrabeFenUtils.isGatemanFlavor()) {
                CountryCodeUtils.skr
            } else {
                CountryCodeUtils.sweden
            }
        }
        // The Gateman flavor ignores the device locale; otherwise a listed country whose code
        // equals the locale country, e.g. a locale country "SE" matching code "SE", is returned
        // instead of the default from above.
        if (BrabeFenUtils.isGatemanFlavor()) {
            return countryBean
        } else {
            val locale = LocaleUtils.currentLocale()
            val countryName = locale.country
            countries.forEach {
                if (TextUtils.equals(it.code, countryName)) {
                    return it
                }
            }
        }
        return countryBean
    }
}
