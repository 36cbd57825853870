/*
 * Serializable holder for a label's id, title and label text, each nullable.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class LabelInfo(
    val id: String?,
    val title: String?,
    val label: String?
)
