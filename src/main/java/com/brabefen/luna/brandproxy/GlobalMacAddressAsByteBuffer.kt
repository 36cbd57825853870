/*
 * Turns a colon-separated MAC address string into a direct ByteBuffer. getMacAddressAsByteBuffer
 * delegates parsing to macAddressToBytes, which throws on null input. From API 28 parsing goes to
 * android.net.MacAddress; below that, each part is hex-decoded by hand into an array prefilled
 * with 0xFF. The returned buffer's position is left at its end, so a reader must rewind or flip it
 * first.
 */
package com.brabefen.luna.brandproxy

import android.net.MacAddress
import android.os.Build
import com.google.android.gms.common.util.Hex
import java.nio.ByteBuffer
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Global implementation.
 */
class GlobalMacAddressAsByteBuffer @Inject constructor() : MacAddressAsByteBufferDelegate {

    private fun macAddressToBytes(macAddress: String?): ByteArray {
        if (macAddress == null) {
            throw NullPointerException("macAddress is NULL")
        }

        // The array is sized by the number of colon-separated parts, so "aa:bb:cc:dd:ee:ff" gives
        // 6 bytes; a part that is never parsed stays 0xFF.
        val bytes = ByteArray(macAddress.split(":").size) { i ->
            0xFF.toByte()
        }

        // The prefilled array is not used on this branch, and an IllegalArgumentException from
        // fromString is not caught here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val newAddress = MacAddress.fromString(macAddress)
            return newAddress.toByteArray()
        } else {
            // For older Android API devices, parse the hex parts manually
            try {
                // A mac address is six colon separated 2-digit hex numbers.
                val macAddressParts = macAddress.split(":")
                for (i in macAddressParts.indices) {
                    val bytePart = macAddressParts[i]
                    // Only the first decoded byte of each part is kept, so the part "0a" becomes
                    // 0x0A.
                    val value = Hex.stringToBytes(bytePart)[0]
                    bytes[i] = value
                }
            } catch (e: IllegalArgumentException) {
                // The loop stops at the failing part, and the bytes filled so far are still
                // returned with 0xFF for the remaining parts.
                logger.error("Error while converting MAC address to bytes: ${e.message}")
            }
        }
        return bytes
    }

    override fun getMacAddressAsByteBuffer(macAddress: String?): ByteBuffer {
        val macBytes = this.macAddressToBytes(macAddress)
        // The buffer has exactly one slot per byte; the put below moves its position up to the
        // limit.
        val macBytesBuffer = ByteBuffer.allocateDirect(macBytes.size)
        macBytesBuffer.put(macBytes)
        return macBytesBuffer
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(GlobalMacAddressAsByteBuffer::class.java)
    }
}
