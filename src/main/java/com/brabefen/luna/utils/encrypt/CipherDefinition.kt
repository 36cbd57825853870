/*
 * Defines two cipher setups: AES in CBC mode with PKCS7 padding and a 16-byte IV, and RSA in ECB
 * mode with OAEP SHA-1/MGF1 padding. Each setup pairs a JCA transformation string with its key
 * algorithm and IV size. Callers create a Cipher with newCipher, get an IV buffer from
 * newInputVectorBuffer and fill it with generateInputVector, then pass the key (and the IV for
 * AES) to initCipherForEncryption or initCipherForDecryption. The per-constant when branches
 * decide how the key bytes become a key. The IV generator and the logger live in the companion and
 * are shared by both constants.
 */
package com.brabefen.luna.utils.encrypt

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.RSAPublicKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.spongycastle.asn1.pkcs.RSAPublicKey

enum class CipherDefinition(
        /**
         * e.g. "AES/CBC/PKCS7Padding"
         */
        val cipherString: String,
        /**
         * e.g. "AES"
         */
        val algorithm: String,
        /**
         * Byte-size of initialization vector (or 0 if no initialization vector needed).
         */
        val inputVectorByteSize: Int) {

    /**
     * The IV size of 16 matches the AES block size; RSA in ECB/OAEP mode takes no IV, so its size
     * is 0.
     */
    AES_CBC_PKCS7PADDING_IV16BYTES("AES/CBC/PKCS7Padding", "AES", 16), RSA_ECB_OAEP("RSA/ECB/OAEPWithSHA-1AndMGF1Padding", "RSA", 0);

    /**
     * Write the initialization vector.
     */
    fun generateInputVector(inputVectorBuffer: ByteArray?, startIndex: Int = 0, length: Int = inputVectorBuffer?.size ?: 0) {
        // A null buffer, as newInputVectorBuffer returns for RSA, is skipped. The defaults fill
        // the whole buffer: a 16-byte buffer gets startIndex 0 and length 16.
        if (inputVectorBuffer != null)
            mInputVectorGenerator.generate(inputVectorBuffer, startIndex, length)
    }

    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun initCipherForDecryption(cipher: Cipher, key: ByteArray, inputVectorBuffer: ByteArray? = null) {
        when (this) {
            // AES uses the raw key bytes directly; IvParameterSpec throws on a null IV, so AES
            // callers must pass the IV instead of relying on the default.
            AES_CBC_PKCS7PADDING_IV16BYTES -> {
                // TODO - validate key length
                cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, algorithm), IvParameterSpec(inputVectorBuffer))
            }
            RSA_ECB_OAEP -> {
                // RSA decryption expects a PKCS#8 DER-encoded private key and ignores
                // inputVectorBuffer.
                val keySpec = PKCS8EncodedKeySpec(key)
                val privateKey = KeyFactory.getInstance(algorithm).generatePrivate(keySpec)
                cipher.init(Cipher.DECRYPT_MODE, privateKey)
            }
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun newCipher(): Cipher = Cipher.getInstance(cipherString)

    /**
     * @param bufferSize An optional argument that sets the size of the created buffer; only AES_CBC_PKCS7PADDING_IV16BYTES creates a buffer, RSA_ECB_OAEP returns null.
     */
    fun newInputVectorBuffer(bufferSize: Int = inputVectorByteSize): ByteArray? =
            when (this) {
                // bufferSize defaults to inputVectorByteSize, which is 16 here. This when is an
                // expression, so every constant needs a branch.
                AES_CBC_PKCS7PADDING_IV16BYTES -> ByteArray(bufferSize)
                RSA_ECB_OAEP -> null
            }

    @JvmOverloads
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun initCipherForEncryption(cipher: Cipher, key: ByteArray, inputVectorBuffer: ByteArray? = null) {
        when (this) {
            AES_CBC_PKCS7PADDING_IV16BYTES -> {
                // TODO - validate key length
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, algorithm), IvParameterSpec(inputVectorBuffer))
            }
            RSA_ECB_OAEP -> {
                var keySpec: KeySpec? = null
                try {
                    // This first attempt reads the key as a bare PKCS#1 RSAPublicKey structure
                    // holding a modulus and an exponent. If parsing throws a runtime exception, it
                    // is logged and the X.509 attempt runs next.
                    val spongyCastlePublicKey = RSAPublicKey.getInstance(key)
                    keySpec = RSAPublicKeySpec(spongyCastlePublicKey.modulus, spongyCastlePublicKey
                            .publicExponent)
                    LOG.info("Found RSAPublicKeySpec")
                } catch (e: RuntimeException) {
                    LOG.warn("Could not parse key solely as an RSA key", e)
                }

                if (keySpec == null) {
                    try {
                        // The X509EncodedKeySpec constructor only wraps the bytes. Malformed X.509
                        // data surfaces later in generatePublic as InvalidKeySpecException.
                        val x509KeySpec = X509EncodedKeySpec(key)
                        try {
                            keySpec = x509KeySpec
                            LOG.info("Found X509EncodedKeySpec")
                        } catch (e: RuntimeException) {
                            LOG.warn("Could not parse RSA key as X.509 format.", e)
                        }
                    } catch (e: RuntimeException) {
                        LOG.warn("Could not parse RSA key as X.509 format.", e)
                    }
                }

                // This point is reached only when neither attempt produced a spec.
                if (keySpec == null) {
                    LOG.error("Could not parse public key")
                    throw IllegalArgumentException("Could not generate the RSA key spec from the provided key")
                }

                cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance(algorithm).generatePublic(keySpec))
            }
        }
    }


    private companion object {
        private val LOG: Logger = LoggerFactory.getLogger(CipherDefinition::class.java.simpleName)
        /**
         * A single generator instance is shared by both constants and every caller.
         */
        private val mInputVectorGenerator: ByteGenerator = RandomByteGenerator(ByteArray(16))
    }
}
