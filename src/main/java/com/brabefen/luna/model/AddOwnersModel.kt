/*
 * Plain code and message pair; both are optional and default to null.
 */
package com.brabefen.luna.model

data class AddOwnersModel(
    val code: String? = null,
    val message: String? = null
)
