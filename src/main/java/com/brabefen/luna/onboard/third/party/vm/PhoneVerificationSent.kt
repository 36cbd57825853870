/*
 * Result of a phone verification request; defaults are empty strings and false.
 */
package com.brabefen.luna.onboard.third.party.vm

data class PhoneVerificationSent(
    val stepToken : String = "",
    val identifier : String = "",
    val showFrequentOperation: Boolean = false,
    val requireRecaptcha : Boolean = false
)
