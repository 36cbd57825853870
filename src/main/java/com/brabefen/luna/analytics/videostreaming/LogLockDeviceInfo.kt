/*
 * Pairs a lock's serial number with its device name so they can be attached to analytics events.
 */
package com.brabefen.luna.analytics.videostreaming

data class LogLockDeviceInfo(val serialNumber: String, val deviceName: String)
