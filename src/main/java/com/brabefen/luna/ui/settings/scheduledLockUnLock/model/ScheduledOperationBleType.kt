/*
 * Operation codes exchanged over BLE: from() turns a received code into an entry, and toByte()
 * gives the single byte to send.
 */
package com.brabefen.luna.ui.settings.scheduledLockUnLock.model

import org.slf4j.LoggerFactory

enum class ScheduledOperationBleType(val bleValue: Int) {

    NONE_DELETE(0),
    LOCK(
        1
    ),

    // value outside a single byte, so toByte() rejects it
    UNKNOWN(0x100);

    @Throws(Exception::class)
    fun toByte(): Byte {
        if (bleValue > 255) {
            LOG.error("Trying to send an operation non existent")
            throw Exception("Trying to send an operation non existent")
        }
        return bleValue.toByte()
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(ScheduledOperationBleType::class.java)

        /**
         * A null code, or any code with no matching entry such as 7, yields UNKNOWN.
         */
        fun from(value: Int?): ScheduledOperationBleType = values().find { it.bleValue == value } ?: UNKNOWN
    }
}
