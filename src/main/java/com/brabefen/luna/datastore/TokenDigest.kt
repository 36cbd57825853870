/*
 * Holds the stored FCM token digest, or null when none is saved.
 */
package com.brabefen.luna.datastore

data class TokenDigest(
    val fcm: String? = null,
)
