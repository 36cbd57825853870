/*
 * Carries the optional lock details copied into auto-unlock metrics.
 */
package com.brabefen.luna.autounlock.kibana

data class AutoUnlockModel(val lockId: String?, val serialNumber: String?, val sku: String?, val battery: Float?)
