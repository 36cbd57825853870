package com.brabefen.luna.system.proxy

/**
 * Used for common deep link query parameter constants
 *
 */

object CommonQueryParameters {
    /**
     * The lock ID of a lock
     *
     */
    const val LOCK_ID = "lockId"

    /**
     * The bridge ID of a bridge
     *
     */
    const val BRIDGE_ID = "bridgeId"
}
