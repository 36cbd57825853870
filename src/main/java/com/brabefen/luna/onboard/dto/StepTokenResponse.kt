/*
 * Response pairing a step token with an access token, mapped by property names.
 */
package com.brabefen.luna.onboard.dto

data class StepTokenResponse(
    val stepToken: String,
    val accessToken: String
)
