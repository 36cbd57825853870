/*
 * Serializable group of identifier, credential and step token, all three required when decoding.
 */
package com.brabefen.luna.onboard.third.party.navigation

import kotlinx.serialization.Serializable

@Serializable
internal data class ThirdPartySecurityInfo(
    val identifier: String,
    val credential: String,
    val stepToken: String,
)
