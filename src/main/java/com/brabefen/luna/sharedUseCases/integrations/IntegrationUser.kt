/*
 * Immutable value pairing a user's id and name with an integer role resource id.
 */
package com.brabefen.luna.sharedUseCases.integrations

data class IntegrationUser(
    val id: String,
    val name: String,
    val roleStringResourceId: Int
)
