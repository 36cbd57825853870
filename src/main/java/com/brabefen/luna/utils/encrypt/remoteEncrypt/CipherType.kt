/*
 * Holds each cipher's transformation string and key algorithm, plus mutable hex key and IV
 * strings.
 */
package com.brabefen.luna.utils.encrypt.remoteEncrypt

import com.brabefen.luna.utils.encrypt.ALGORITHM_NAME_AES

enum class CipherType(
    val cipherString: String,
    val algorithm: String,
    var mKey: String = "",
    var iv: String = ""
) {
    AES_CBC_PKCS7PADDING("AES/CBC/PKCS7Padding", ALGORITHM_NAME_AES)
}
