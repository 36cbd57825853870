/*
 * Holds the nullable image URL, text and button label that getScreenData reads.
 */
package com.brabefen.luna.model.setup.determinator

data class DeterminatorScreenData(
    val imageUrl: String?,
    val text: String?,
    val buttonText: String?
)
