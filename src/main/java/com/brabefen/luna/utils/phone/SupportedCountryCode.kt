/*
 * Holds one mutable, process-wide country code response, null until something assigns it.
 */
package com.brabefen.luna.utils.phone

import com.brabefen.luna.model.country.CountryCodeResponse

object SupportedCountryCode {
    var countryCodeResponse: CountryCodeResponse? = null
}
