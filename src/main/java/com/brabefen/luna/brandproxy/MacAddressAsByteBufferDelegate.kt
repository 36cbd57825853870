/*
 * Contract for turning a nullable MAC address string into a ByteBuffer.
 */
package com.brabefen.luna.brandproxy

import java.nio.ByteBuffer

interface MacAddressAsByteBufferDelegate {

    fun getMacAddressAsByteBuffer(macAddress: String?): ByteBuffer
}
