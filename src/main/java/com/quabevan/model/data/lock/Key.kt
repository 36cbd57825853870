/*
 * Ties a user id and key string to an integer slot; no field is nullable.
 */
package com.quabevan.model.data.lock

data class Key(val UserID: String, val key: String, val slot: Int)
