/*
 * Groups a step token, an identifier, two boolean flags and a flow type into one serializable
 * value; decoding needs all five, since none has a default.
 */
package com.brabefen.luna.onboard.third.party.navigation

import com.brabefen.luna.onboard.dto.OnboardFlowType
import kotlinx.serialization.Serializable

@Serializable
internal data class ThirdPartyOnboardVerify(
    val stepToken: String,
    val identifier: String,
    val showFrequentOperation: Boolean,
    val requireRecaptcha: Boolean,
    val onboardFlowType: OnboardFlowType,
)
