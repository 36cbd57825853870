/*
 * Holds a single required URL string for partner OAuth.
 */
package com.brabefen.luna.model.brabeFenAccess

data class PartnersOAuthData(
    val url: String
)
