/*
 * Identifies a host lock by required numeric product ids plus optional manufacturer and serial.
 */
package com.quabevan.model.data.lock

data class HostLockInfo(
    val productId: Int,
    val productTypeId: Int,
    val manufacturer: String?,
    val serialNumber: String?,
)
