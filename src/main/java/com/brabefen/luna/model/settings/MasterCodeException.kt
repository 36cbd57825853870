package com.brabefen.luna.model.settings

/**
 * Sealed, so a when over its two subtypes needs no else branch.
 */
sealed class MasterCodeException : Exception() {
    /**
     * An exception when a master code length is incorrect
     */
    data class MasterCodeLengthException(
        val pinLength: Int
    ) : MasterCodeException()

    /**
     * An exception when a master code length is out of scope
     */
    data class MasterCodeScopeLengthException(
        val pinLengthMin: Int,
        val pinLengthMax: Int
    ) : MasterCodeException()
}
