package com.brabefen.luna.database.security.encryption

/**
 * Specifies the algorithm that will be used for encryption.
 */
enum class CipherAlgorithm(val value: String) {
    /**
     * GCM means Galois/Counter Mode and provides encryption with CTR and an integrity
     * check. It needs an IV (Initial Vector) as well.
     */
    AES_GCM_NO_PADDING("AES/GCM/NoPadding")
}
