/*
 * Logs at debug level the algorithm names of every Cipher service offered by the installed
 * security providers.
 */
package com.brabefen.luna.utils.encrypt

import java.security.Security
import java.util.Arrays

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object EncryptionUtils {
    private val logger: Logger = LoggerFactory.getLogger(EncryptionUtils::class.java.simpleName)
    fun logAvailableCiphers() {
        val allCipherInfos = Security.getProviders().flatMap { securityProvider ->
            securityProvider.services
        }.filter { cipherInfo ->
            val cipher = "Cipher"
            cipher == cipherInfo.type
        }.map { cipherInfo ->
            cipherInfo.algorithm
        }.toList()
        // The list is wrapped in a one-element array, so it prints inside an extra pair of
        // brackets.
        logger.debug(Arrays.toString(arrayOf(allCipherInfos)))
    }
}
