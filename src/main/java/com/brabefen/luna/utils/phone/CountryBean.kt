package com.brabefen.luna.utils.phone

import kotlinx.serialization.Serializable

/**
 * Decoded from R.raw.countries, so field names must match its JSON keys.
 */
@Serializable
data class CountryBean(
    val name: String,
    val dialCode: String,
    val code: String,
    val supported: Boolean
)
