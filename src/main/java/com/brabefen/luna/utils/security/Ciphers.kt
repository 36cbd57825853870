package com.brabefen.luna.utils.security

import javax.crypto.Cipher

object Ciphers {
    const val TRANSFORMATION_AES_CBC_PKCS5PADDING = "AES/CBC/PKCS5Padding"

    /**
     * Creates a new [Cipher] instance using the transformation. The [Cipher] will not
     * be ready to use until it has been initialized with [Cipher.init].
     */
    @Throws(IllegalStateException::class)
    fun newCipher(transformation: String): Cipher {
            // Unknown algorithms or paddings are rethrown as IllegalStateException naming the
            // transformation, so callers face no checked crypto exceptions.
            try {
                return Cipher.getInstance(transformation)
            } catch (e: Exception) {
                throw IllegalStateException("Could not create cipher from transformation '$transformation'", e)
            }
    }
}
