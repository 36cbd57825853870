/*
 * Wraps one optional GeofenceLimitsEntry in the ios field, which may be null.
 */
package com.quabevan.model.data.lock

data class GeofenceLimits(
    val ios: GeofenceLimitsEntry?
)
