/*
 * Maps the lowercase status strings of an inventory to enum constants.
 */
package com.brabefen.luna.model.subscription

enum class LatestInventoryStatus(val value: String) {
    LOCKED("locked"),
    USED("used"),
    RELEASED("released"),
    EXPIRED("expired");

    companion object {
        /**
         * Scans the entries with a case-sensitive match on value, so "Locked" or an unknown string
         * returns null rather than throwing.
         */
        fun transferLatestInventoryStatus(status: String): LatestInventoryStatus? {
            for (latestInventoryStatus in entries) {
                if (latestInventoryStatus.value == status) {
                    return latestInventoryStatus
                }
            }
            return null
        }
    }
}
