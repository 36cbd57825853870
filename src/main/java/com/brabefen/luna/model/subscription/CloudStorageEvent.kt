/*
 * Holds one event entry; kotlinx.serialization maps each property name to a same-named field when
 * encoding or decoding.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class CloudStorageEvent(
    val dateTime: Long,
    val title: String,
    val thumbPath: String,
    val thumbUrl: String,
    val videoExpiredAt: Long,
    val uri: String,
    val icon: String
)
