/*
 * Looks up service and characteristic UUID pairs by the role each pair is tagged with, among the
 * pairs given to the constructor.
 */
package com.quabevan.ble2

import java.util.UUID

class ServiceUUID(
    vararg val servicePairs: ServicePair
) {
    enum class ServiceType {
        WRITE,
        READ,
        SECURE_WRITE,
        SECURE_READ,
        OTA_COMM,
        OTA_DATA
    }

    data class ServicePair(
        val service: UUID,
        val characteristic: UUID,
        val serviceType: ServiceType
    )

    fun getService(serviceType: ServiceType): ServicePair? {
        /**
         * Returns the first pair with the requested type, so any later pair with the same type is
         * never returned; returns null when no pair matches.
         */
        return servicePairs.firstOrNull { it.serviceType == serviceType }
    }
}
