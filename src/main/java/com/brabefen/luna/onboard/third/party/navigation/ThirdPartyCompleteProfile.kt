/*
 * A serializable singleton with no fields; every reference is the same instance.
 */
package com.brabefen.luna.onboard.third.party.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ThirdPartyCompleteProfile
