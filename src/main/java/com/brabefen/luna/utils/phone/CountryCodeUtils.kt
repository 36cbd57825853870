/*
 * Loads the bundled country list from a raw JSON resource and picks a default country from it.
 * getLocaleDefaultCountry first tries the code in a localized string resource, falling back to a
 * fixed entry, then, when isGatemanFlavor is false, prefers the country matching the current
 * locale. getSupportedCountryLink maps the current API root to a matching country-list address.
 */
package com.brabefen.luna.utils.phone

import android.content.Context
import android.text.TextUtils
import com.brabefen.luna.R
import com.brabefen.luna.network.http.BrabeFenAPIRestAdapter
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.LocaleUtils
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Deprecated("Should get default country from country list response from API")
object CountryCodeUtils {

    val sweden = CountryBean(
        name = "Sweden",
        dialCode = "+46",
        code = "SE",
        supported = true
    )

    val skr = CountryBean(
        name = "Korea, Republic of",
        dialCode = "+82",
        code = "KR",
        supported = true
    )

    /**
     * Reads and parses the whole resource on every call; with needFilter false, unsupported
     * countries are kept as well.
     */
    fun getAllCounties(context: Context, needFilter: Boolean = true): List<CountryBean> {
        return context.resources.openRawResource(R.raw.countries).bufferedReader().use {
            it.readText()
        }.let {
            Json.decodeFromString(ListSerializer(CountryBean.serializer()), it)
        }.filter {
            return@filter if (needFilter) {
                it.supported
            } else {
                true
            }
        }
    }

    @Deprecated("Should get default country from country list response from API")
    fun getLocaleDefaultCountry(context: Context): CountryBean {
        val allCountries = getAllCounties(context, false)
        val localisedDefaultCountryCode = context.getString(R.string.default_countrycode)
        // If no entry matches the localized code, skr is used when isGatemanFlavor is true and
        // sweden otherwise.
        var defaultCountry =
            allCountries.firstOrNull { TextUtils.equals(it.code, localisedDefaultCountryCode) }
                ?: if (BrabeFenUtils.isGatemanFlavor()) skr else sweden

        if (BrabeFenUtils.isGatemanFlavor()) return defaultCountry

        // The locale's country replaces the earlier pick only on an exact code match, for example
        // a locale country of "DE" selects the entry whose code is "DE".
        val currentCountry = LocaleUtils.currentLocale().country
        allCountries.forEach {
            if (TextUtils.equals(it.code, currentCountry)) {
                defaultCountry = it
                return defaultCountry
            }
        }
        return defaultCountry
    }

    /**
     * The API root is compared as an exact string, so any other root, even one that differs only
     * by a trailing slash, gets the else link.
     */
    fun getSupportedCountryLink(): String {
        return when (BrabeFenAPIRestAdapter.getApiRoot()) {
            "https://api-dev.lockvendor.example/" ->
                "https://brandflow-dev.lockvendor.example/countriesList/brand/brand_flow_countries.json"
            "https://api-stage.lockvendor.example/" ->
                "https://brandflow-stage.lockvendor.example/countriesList/brand/brand_flow_countries.json"
            else -> "https://brandflow.lockvendor.example/countriesList/brand/brand_flow_countries.json"
        }
    }
}
