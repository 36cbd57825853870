/*
 * Immutable keypad record tied to a lock by lockId. As a data class, it compares by value and
 * supports copy.
 */
package com.quabevan.model

import com.quabevan.model.data.keypad.Cypher
import org.joda.time.DateTime

data class Keypad(
    val id: String,
    val serialNumber: String,
    val lockId: String,
    val appBrand: String,
    val appId: String,
    val created: DateTime?,
    val updated: DateTime?,
    val cypher: Cypher?,
    val firmwareVersion: String,
    val interpretedBatteryLevel: String?,
    val rawBatteryLevel: Int
)
