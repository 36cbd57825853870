package com.brabefen.ble2.connection

/**
 * Channels over which packets are transmitted.
 */
enum class TransmitChannel {
    DATA_CHANNEL,
    SECURITY_CHANNEL,
    /**
     * OTA commands and OTA data go on separate channels rather than sharing one.
     */
    OTA_COMMAND_CHANNEL,
    OTA_DATA_CHANNEL
}
