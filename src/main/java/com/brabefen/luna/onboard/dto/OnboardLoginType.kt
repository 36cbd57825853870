/*
 * Defines login request payloads as variants of one marker interface: two social variants with an
 * identifier and a credential, and a phone variant with a country code, number and password.
 */
package com.brabefen.luna.onboard.dto

import com.brabefen.luna.constants.Prefs

interface OnboardLoginType {

    /**
     * Wechat and Google have the same shape and default to the SOCIAL identifier type.
     */
    data class Wechat(
            val identifierType: IdentifierType = IdentifierType.SOCIAL,
            val identifier: String,
            val credential: String,
            val installID: String = Prefs.getInstallID()
    ) : OnboardLoginType

    data class Google(
            val identifierType: IdentifierType = IdentifierType.SOCIAL,
            val identifier: String,
            val credential: String,
            val installID: String = Prefs.getInstallID()
    ) : OnboardLoginType

    /**
     * Like the social variants, installID defaults to Prefs.getInstallID(), which runs each time
     * an instance is built without one.
     */
    data class Phone(
            val identifierType: IdentifierType = IdentifierType.PHONE,
            val countryCodeValue: String,
            val phoneNumberValue: String,
            val passwordValue: String,
            val installID: String = Prefs.getInstallID()
    ) : OnboardLoginType
}
