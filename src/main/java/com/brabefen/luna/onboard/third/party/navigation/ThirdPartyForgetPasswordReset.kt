/*
 * A serializable value holding one token string; two instances are equal when their tokens match.
 */
package com.brabefen.luna.onboard.third.party.navigation

import kotlinx.serialization.Serializable

@Serializable
data class ThirdPartyForgetPasswordReset(val token: String)
