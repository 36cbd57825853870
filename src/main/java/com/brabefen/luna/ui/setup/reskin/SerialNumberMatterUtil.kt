/*
 * Recognises Matter setup codes by their "MT:" prefix and extracts a serial number from their
 * decoded bytes; any decode failure or out-of-range length yields an empty string.
 */
package com.brabefen.luna.ui.setup.reskin

import org.slf4j.LoggerFactory

object SerialNumberMatterUtil {
    private val logger = LoggerFactory.getLogger(this::class.java.simpleName)

    fun isMatterBarcode(codeValue: String) = codeValue.startsWith("MT:")

    fun decodeMatterBarcode(codeValue: String): String {
        // Drop the "MT:" prefix, base38-decode the rest and read the
        // length-prefixed serial number that follows the header.
        val letterNumberSequence = codeValue.substring("MT:".length)

        try {
            val decodedData = base38Decode(letterNumberSequence)
            // The byte at index 14 holds the serial length, and the serial bytes start at index
            // 15.
            val payloadLengthOffset = 14
            val headerSize = 15

            // ensure enough length
            if (decodedData.size <= 11) {
                return ""
            }
            if (decodedData.size <= payloadLengthOffset) {
                return ""
            }

            // With a length byte of 10, end is 25, and bytes 15 to 24 are read.
            val end = decodedData[payloadLengthOffset] + headerSize
            // Byte is signed, so a length byte above 127 makes end smaller than headerSize.
            if (end < headerSize || end > decodedData.size) {
                return ""
            }
            val subList = decodedData.subList(headerSize, end)
            return subList.toByteArray().toString(Charsets.UTF_8)
        } catch (e: OnboardingPayloadException) {
            logger.error("Error decoding Matter barcode", e)
            return ""
        }
    }
}
