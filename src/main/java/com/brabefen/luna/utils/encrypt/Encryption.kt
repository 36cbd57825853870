/*
 * Pairs an IV, which may be null, with ciphertext, and bases equality and hashing on the contents
 * of the arrays.
 */
package com.brabefen.luna.utils.encrypt

data class Encryption(
        val inputVector: ByteArray?,
        val encryptedData: ByteArray
) {
    // arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Encryption

        if (!inputVector.contentEquals(other.inputVector)) return false
        if (!encryptedData.contentEquals(other.encryptedData)) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both content hashes with the factor 31; a null inputVector contributes 0.
        return inputVector.contentHashCode() * 31 + encryptedData.contentHashCode()
    }
}
