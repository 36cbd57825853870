/*
 * A serializable singleton with no fields, encoded without any argument values.
 */
package com.brabefen.luna.onboard.third.party.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ThirdPartyForgetPasswordEnterPhoneNumber
