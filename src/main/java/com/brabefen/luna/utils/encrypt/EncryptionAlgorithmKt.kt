/*
 * Algorithm name constants, uppercase and lowercase, used by the serialization annotations.
 */
@file:JvmName("EncryptionAlgorithmKt")

package com.brabefen.luna.utils.encrypt

const val ALGORITHM_NAME_AES = "AES"
const val ALGORITHM_NAME_AES_LC = "aes"
const val ALGORITHM_NAME_RSA = "RSA"
const val ALGORITHM_NAME_RSA_LC = "rsa"
