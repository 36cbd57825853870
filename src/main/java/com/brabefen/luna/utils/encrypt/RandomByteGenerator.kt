/*
 * Fills a range of an output array with SecureRandom bytes, drawing them one reused buffer at a
 * time.
 */
package com.brabefen.luna.utils.encrypt

import com.brabefen.luna.utils.skipCheck

import java.security.SecureRandom

class RandomByteGenerator(private val buffer: ByteArray = ByteArray(DEFAULT_BUFFER_SIZE)) : ByteGenerator {
    companion object {
        const val DEFAULT_BUFFER_SIZE = 16
    }

    private val random = SecureRandom()

    override fun generate(output: ByteArray, startIndex: Int, length: Int) {
        // A zero length returns before the range check, so any startIndex is accepted then.
        if (length == 0) {
            return
        }
        // verify parameters are sane. post condition is that we can safely assign to result array
        skipCheck(output, startIndex, length - 1)
        var offset = 0
        while (true) {
            random.nextBytes(buffer)
            // Example: a length of 40 with the 16-byte default buffer copies 16, then 16, then 8
            // bytes.
            val assignLength = Math.min(buffer.size, length - offset)
            System.arraycopy(buffer, 0, output, startIndex + offset, assignLength)
            offset += assignLength
            if (offset >= length) {
                break
            }
        }
    }

}
