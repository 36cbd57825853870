/*
 * Holds one keypad's details as an immutable data class; every field is nullable, so readers must
 * null-check each.
 */
package com.quabevan.model.data.lock

data class KeypadInformation(val id: String?,
                             val serialNumber: String?,
                             val lockId: String?,
                             val firmwareVersion: String?,
                             val interpretedBatteryLevel: String?,
                             val rawBatteryLevel: Int?)
