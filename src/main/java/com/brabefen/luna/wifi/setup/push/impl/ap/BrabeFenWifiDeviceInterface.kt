package com.brabefen.luna.wifi.setup.push.impl.ap

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.encrypt.CipherDefinition
import com.brabefen.luna.utils.encrypt.EncryptionAlgorithm
import com.brabefen.luna.utils.encrypt.RSAKeyExtractor
import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper
import com.brabefen.luna.wifi.setup.model.impl.ConnectionCredentials
import com.brabefen.luna.wifi.setup.model.impl.GenericDataEncrypter
import com.brabefen.luna.wifi.setup.model.intf.DeviceInfo
import com.brabefen.luna.wifi.setup.model.intf.Encrypter
import com.brabefen.luna.wifi.setup.push.error.PushCredentialErrorCode
import com.brabefen.luna.wifi.setup.push.intf.CommunicationsAPI
import com.brabefen.luna.wifi.setup.push.intf.DeviceConnectionInterface
import com.brabefen.luna.wifi.setup.push.intf.DiscoveryInfo
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.IOException
import java.util.Base64

/**
 * A device reached over its own Wi-Fi access point: [connection] is the joined AP network and
 * [api] talks to the device over it (both built by the AP connection delegates).
 *
 * Credentials go out encrypted: with the device's RSA public key from discovery (PUT
 * /publickey/network) when discovery found one, otherwise with the device info's own encrypter
 * (POST /secure/network).
 */
class BrabeFenWifiDeviceInterface(
    private val connection: NetworkConnectionWrapper,
    private val api: CommunicationsAPI,
) : DeviceConnectionInterface {

    @Throws(InterruptedException::class)
    override fun pushCredentials(
        deviceInfo: DeviceInfo,
        deviceDiscoveryInfo: DiscoveryInfo,
        connectionCredentials: ConnectionCredentials
    ): BasicOperationResult<Unit, PushCredentialErrorCode, Throwable> {
        val credentials = connectionCredentials as ConnectionCredentials.WifiCredentials
        // Gson leaves out a null bssid or password.
        val payload = GsonSingleton.get().toJson(
            mapOf("ssid" to credentials.ssid, "bssid" to credentials.bssid, "password" to credentials.password)
        ).toByteArray()
        val publicKey = (deviceDiscoveryInfo as? WifiAPDiscoveryInfo)?.remotePublicKeyData
            ?.takeIf { it.key != null && it.algorithm == EncryptionAlgorithm.RSA }

        return try {
            val response = runBlocking {
                if (publicKey != null) {
                    api.postPublicKeyEncryptedWifiCredentials(encrypt(publicKeyEncrypter(publicKey.key!!), payload))
                } else {
                    api.postWifiCredentials(encrypt(deviceInfo.authentication.encrypter, payload))
                }
            }
            if (response.isSuccessful) {
                BasicOperationResult(Unit)
            } else {
                LOGGER.error("Pushing credentials failed (HTTP ${response.code()})")
                BasicOperationResult(PushCredentialErrorCode.UNKNOWN, IOException("HTTP ${response.code()}"))
            }
        } catch (e: IOException) {
            LOGGER.error("Device unreachable while pushing credentials", e)
            BasicOperationResult(PushCredentialErrorCode.UNREACHABLE, e)
        }
    }

    /**
     * Closes the AP network connection this interface was built on.
     */
    override fun disconnect(): Boolean {
        connection.close()
        return true
    }

    private fun publicKeyEncrypter(pemKey: String): Encrypter =
        GenericDataEncrypter(Base64.getDecoder().decode(RSAKeyExtractor().extractKey(pemKey)), CipherDefinition.RSA_ECB_OAEP)

    private fun encrypt(encrypter: Encrypter, payload: ByteArray) =
        encrypter.encrypt(payload).toRequestBody("application/octet-stream".toMediaTypeOrNull())

    private companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(BrabeFenWifiDeviceInterface::class.java.simpleName)
    }
}
