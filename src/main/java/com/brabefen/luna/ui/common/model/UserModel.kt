/*
 * User profile; fullName defaults to firstName, a space, then lastName.
 */
package com.brabefen.luna.ui.common.model

data class UserModel(
    val id: String,
    val firstName: String,
    val lastName: String,
    val avatarUrl: String? = null,
    val fullName: String = "$firstName $lastName",
)
