/*
 * Bundles a verified flag with its login response and access token.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.network.http.BrabeFenAPIClient

data class AutoVerificationEmail(
    val verified: Boolean,
    val loginResponse: BrabeFenAPIClient.LoginResponse,
    val accessToken: String
)
