/*
 * Computes a Base64 HMAC-SHA1 signature of a text under a secret key and hands it back as an
 * AuResult instead of throwing.
 */
package com.brabefen.luna.network.dataStream.mqtt

import android.util.Base64
import com.quabevan.network.AuResult
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Tool {

    companion object {
        fun macSignature(text: String, secretKey: String): AuResult<String> {
            return try {
                val charset = Charset.forName("UTF-8")
                val algorithm = "HmacSHA1"
                val mac = Mac.getInstance(algorithm)
                // The key bytes here and the message bytes below both use UTF-8, and the key spec
                // carries the same algorithm name that Mac was created with.
                mac.init(SecretKeySpec(secretKey.toByteArray(charset), algorithm))
                // NO_WRAP keeps the output on one line: the 20-byte SHA-1 digest becomes a
                // 28-character string ending in a single '='.
                val base64Str = Base64.encode(mac.doFinal(text.toByteArray(charset)), Base64.NO_WRAP)
                AuResult.Success(base64Str.toString(charset))
            } catch (e: InvalidKeyException) {
                AuResult.Failure(e)
            } catch (e: NoSuchAlgorithmException) {
                AuResult.Failure(e)
            } catch (e: Exception) {
                AuResult.Failure(e)
            }
        }
    }
}
