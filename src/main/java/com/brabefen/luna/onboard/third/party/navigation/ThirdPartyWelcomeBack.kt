/*
 * Serializable data carrying a phone number, step token and optional banner state.
 */
package com.brabefen.luna.onboard.third.party.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ThirdPartyWelcomeBack(
    val phoneNumber: String,
    val stepToken: String,
    val bannerState: String? = null
)
