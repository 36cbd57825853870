/*
 * A serializable singleton with no fields, so it carries no arguments when encoded.
 */
package com.brabefen.luna.onboard.third.party.navigation

import kotlinx.serialization.Serializable

@Serializable
data object ThirdPartyAccountExist
