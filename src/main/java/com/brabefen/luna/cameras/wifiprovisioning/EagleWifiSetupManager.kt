/*
 * Provisions a camera with home Wi-Fi credentials over the camera's own access point.
 * getCameraSetupInfo joins the access point, through WifiManagerCompat on Android Q and later or
 * through WifiConfiguration and APUtils on older versions, and keeps the resulting connection. It
 * then builds a Retrofit client bound to that network's socket factory and reads the device info
 * and the onboarding signature. provisionWifiNetwork RSA-encrypts the SSID and password as JSON,
 * posts the result, releases the access point connection and waits for a connected network.
 * Joining must come first, because building the client throws while no connection is stored.
 */
package com.brabefen.luna.cameras.wifiprovisioning

import android.annotation.SuppressLint
import android.app.Application
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.brabefen.luna.cameras.analytics.Analytics
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingEvent
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingStage
import com.brabefen.luna.cameras.onboarding.analytics.OnboardingState
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.NetworkConnectionListener
import com.brabefen.luna.utils.withDebugOption
import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper
import com.brabefen.luna.utils.wifi.WifiManagerCompat
import com.brabefen.luna.wifi.setup.APUtils
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.quabevan.util.orDefault
import com.google.gson.JsonObject
import java.net.Proxy
import java.net.SocketException
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.CancellationException
import javax.crypto.Cipher
import javax.inject.Inject
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.LoggerFactory
import org.spongycastle.util.io.pem.PemReader
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds mutable per-session state (network id, connection, cached client), so one instance should
 * drive one onboarding flow at a time.
 */
class EagleWifiSetupManager @Inject constructor(
    private val context: Application,
    private val analytics: Analytics,
    private val networkConnectionListener: NetworkConnectionListener,

    private val wifiManager: WifiManager
) {

    /**
     * bssid may be null; it is passed as-is to both connection paths.
     */
    data class CameraAP(val ssid: String, val bssid: String?)

    data class WifiNetworkInfo(val ssid: String, val password: String?)

    data class CameraSetupInfo(val signature: String?, val deviceInfo: EagleDeviceInfoDto? = null)

    /**
     * Only the pre-Q path assigns this; it stays 0 until connectLegacy runs, and disconnect
     * forgets the network by this id.
     */
    private var networkId: Int = 0
    /**
     * Set only when connectToNetwork succeeds; createWifiSetupApi takes its socket factory from
     * this connection.
     */
    private var networkConnection: NetworkConnectionWrapper? = null
    /**
     * Replaced every time createWifiSetupApi runs, so it always reflects the most recently built
     * client.
     */
    private lateinit var wifiSetupApi: WifiSetupApi

    /**
     * Joins the camera's AP network and returns its device info together with its onboarding signature.
     */
    suspend fun getCameraSetupInfo(cameraAp: CameraAP): CameraSetupInfo? {
        // A failed join surfaces as an exception, so this path never returns null.
        if (connectToNetwork(cameraAp)) {
            logger.info("Successfully joined the camera's AP Network")
        } else {
            throw Exception("Error joining camera's AP network")
        }

        // Passing true forces a fresh client bound to the connection just made, instead of reusing
        // one that carries an older socket factory.
        val wifiSetupApi = getWifiSetupApi(true)
        val response = wifiSetupApi.getDeviceInfo()

        // Only an exact 200 is accepted; for example, a 204 also throws here.
        if (response.code() != 200) {
            logger.error("Get Setup Version returned non 200 response.${response.code()} - ${response.errorBody()}")
            throw Exception(response.errorBody().toString())
        }

        // The body may be null, in which case the event gets a null serial number.
        val deviceInfoBody = response.body()

        analytics.trackEvent(
            OnboardingEvent(
                stage = OnboardingStage.WifiProvisioning,
                state = OnboardingState.Processing,
                description = GsonSingleton.get().toJson(deviceInfoBody),
                serialNumber = deviceInfoBody?.serialNumber
            )
        )

        logger.debug("Camera deviceInfo: {}", deviceInfoBody)

        // getOnboardingSignature reuses the client cached at the call above, so it talks over the
        // same network.
        val signature = getOnboardingSignature()
        return CameraSetupInfo(signature, deviceInfoBody)
    }

    /**
     * Fetches the camera's onboarding signature; throws if the response has no signature field.
     */
    private suspend fun getOnboardingSignature(): String {
        val response = getWifiSetupApi().getDeviceSignature()

        if (response.code() != 200) {
            logger.error("Get Eagle Setup signature returned non 200 response." +
                    "${response.code()} - ${response.errorBody()}")
            throw Exception(response.errorBody().toString())
        }

        // For example, a body of {"signature":"abc"} yields abc, while a null body or a missing
        // field throws.
        val signature = response.body()?.get("signature")?.asString ?:throw Exception(
            "ResponseBody doesn't contain signature field"
        )

        logger.info("Found onboarding signature for eagle camera!")

        return signature
    }

    /**
     * Encryption runs before anything is sent, so a bad key throws while still connected.
     * disconnect always follows the send, whatever its result, and the returned value is
     * sendPayload's result alone.
     */
    suspend fun provisionWifiNetwork(deviceAPInfo: CameraAP, wifiInfo: WifiNetworkInfo, publicKeyString: String): Boolean {
        // Create provisioning payload to send to camera
        val sendCredentialsBody = buildCredentialsBody(wifiInfo, publicKeyString)

        // POST payload to camera's Access Point
        val success = sendPayload(sendCredentialsBody)

        disconnect()

        // The outcome of this wait is only logged and does not change the returned value.
        waitForNetworkConnection(15000L)

        return success
    }

    @VisibleForTesting
    fun encryptCredentialsV5(publicKeyString: String, json: JsonObject): ByteArray {
        logger.info("Encrypting Wi-Fi credentials using V5 algorithm")

        // Get key and encrypt payload
        val pemReader = PemReader(publicKeyString.reader())
        val content = pemReader.readPemObject().content
        val keySpec = X509EncodedKeySpec(content)
        val keyFactory = KeyFactory.getInstance("RSA")
        val key = keyFactory.generatePublic(keySpec)

        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.doFinal(json.toString().toByteArray(StandardCharsets.UTF_8))
    }

    private fun buildCredentialsBody(wifiInfo: WifiNetworkInfo, publicKeyString: String): RequestBody {
        val credentialsPayload = JsonObject()
        credentialsPayload.addProperty("ssid", wifiInfo.ssid)
        credentialsPayload.addProperty("key", wifiInfo.password)

        val encryptedWifiCredentials = encryptCredentialsV5(publicKeyString, credentialsPayload)
        // The raw ciphertext bytes form the body, without any text encoding.
        return encryptedWifiCredentials.toRequestBody("application/octet-stream".toMediaTypeOrNull())
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun connectUsingWifiManagerCompat(deviceAPInfo: CameraAP): AuResult<NetworkConnectionWrapper> {
        val wifiManagerCompat = WifiManagerCompat.create(context)

        val connection = wifiManagerCompat.connectToDeviceNetwork(
            ssid = deviceAPInfo.ssid,
            bssid = deviceAPInfo.bssid
        )

        if (connection.isError) {
            logger.error("Can't connect to wifi network error: ${connection.error?.message}")
            return AuResult.Failure(
                error = connection.error.orDefault("Can't connect to wifi network")
            )
        }

        return AuResult.Success(connection.requireSuccess())
    }

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    private fun connectLegacy(deviceAPInfo: CameraAP): AuResult<NetworkConnectionWrapper> {
        val conf = WifiConfiguration().apply {
            // WifiConfiguration expects ASCII SSIDs wrapped in double quotes, so Cam becomes
            // "Cam". The configured-network lookup below compares against this quoted form.
            SSID = "\"" + deviceAPInfo.ssid + "\""
            BSSID = deviceAPInfo.bssid
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }

        // Reuses an existing saved configuration's id instead of adding a duplicate; addNetwork
        // returns -1 when it fails.
        this.networkId =
            wifiManager.configuredNetworks?.firstOrNull { it.SSID == conf.SSID }?.let {
                logger.debug("Phone is already configured for ${it.SSID}, disabling network before continuing.")
                it.networkId
            } ?: wifiManager.addNetwork(conf)

        // This path only runs below Q, where an app may still toggle the radio with
        // setWifiEnabled.
        if (!wifiManager.isWifiEnabled) {
            logger.warn("Wifi turned off.  Attempting to enable.")

            if (!wifiManager.setWifiEnabled(true)) {
                return AuResult.Failure(
                    error = Throwable("Wifi is disabled and could not be enabled")
                )
            } else {
                logger.info("Successfully enabled the wifi radio")
            }
        }

        logger.info("Wifi enabled")

        // Asks for a non-VPN Wi-Fi transport and drops the trusted requirement, so the camera's
        // open network can match.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        val wifiConnection = APUtils.connectToWifiNetwork(
            context,
            wifiManager,
            networkId,
            networkRequest,
            deviceAPInfo.ssid
        )

        if (wifiConnection.isError) {
            logger.error("Can't connect to wifi error: ${wifiConnection.error?.message}")
            return AuResult.Failure(
                error = wifiConnection.error.orDefault("Can't connect to wifi network")
            )
        }

        return AuResult.Success(wifiConnection.requireSuccess())
    }

    @VisibleForTesting
    fun connectToNetwork(cameraAP: CameraAP): Boolean {
        logger.info("Connecting to network with SSID: ${cameraAP.ssid}, BSSID: ${cameraAP.bssid}")

        // Chooses the connection path by OS version, and disconnect makes the same choice to undo
        // it.
        val result: AuResult<NetworkConnectionWrapper> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectUsingWifiManagerCompat(cameraAP)
        } else {
            connectLegacy(cameraAP)
        }

        when (result) {
            is AuResult.Success -> {
                // Stored so that createWifiSetupApi and disconnect can reach this connection
                // later.
                this.networkConnection = result.value
            }
            is AuResult.Failure -> {
                logger.error("Error joining the device's AP network")
                return false
            }
        }

        return true
    }

    /**
     * Tears down whatever connectToNetwork set up; with no stored connection, the close calls do
     * nothing.
     */
    internal fun disconnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This network was acquired using WifiManagerCompat
            networkConnection?.close()
        } else {
            // This network was acquired by directly connecting to Wifi
            context.getSystemService(WifiManager::class.java)!!.let {
                // Removes the configuration by the id saved in connectLegacy before the wrapper is
                // closed.
                APUtils.disconnectAndForgetWifiNetwork(
                    wifiManager = it,
                    networkId = this.networkId
                )
            }

            networkConnection?.close()
        }

        logger.info("Disconnected from the camera's AP network")
    }

    @VisibleForTesting
    suspend fun sendPayload(payload: RequestBody): Boolean {
        val response = try {
            // Any non-cancellation exception from the call is turned into an error response
            // instead of being rethrown.
            ApiResponse.create(getWifiSetupApi().postWifiCredentials(payload))
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates rather than being reported as a
            // failed send.
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }

        when (response) {
            is ApiSuccessResponse<*> -> {
                logger.info("Successfully provisioned Wi-Fi credentials onto device")
            }

            is ApiEmptyResponse<*> -> {
                logger.warn("Camera sent empty response. $response.message")
            }

            is ApiErrorResponse<*> -> {
                val error = response.error
                logger.error("Error sending network info to camera", error)
                // A SocketException counts as success, while any other error returns false.
                return error is SocketException
            }
        }

        // Success and empty responses both reach this line and report true.
        return true
    }

    /**
     * Without isRecreate, this builds a client only when none is cached yet, and otherwise returns
     * the cached one.
     */
    fun getWifiSetupApi(isRecreate: Boolean = false): WifiSetupApi {
        return if (isRecreate) {
            createWifiSetupApi()
        } else if (!this::wifiSetupApi.isInitialized) {
            createWifiSetupApi()
        } else {
            wifiSetupApi
        }
    }

    private fun createWifiSetupApi(): WifiSetupApi {
        val okHttpClientBuilder = OkHttpClient.Builder()
        // Disabling proxy when joining a hotspot
        okHttpClientBuilder.proxy(Proxy.NO_PROXY)

        val logger = HttpLoggingInterceptor().apply {
            level = withDebugOption(
                HttpLoggingInterceptor.Level.BASIC,
                HttpLoggingInterceptor.Level.BODY
            )
        }

        okHttpClientBuilder.addInterceptor(logger)

        // Throws when called before a successful connectToNetwork, because sockets must go through
        // the camera network rather than the default route.
        val socketFactory = networkConnection?.network?.socketFactory
            ?: throw IllegalStateException("cameraNetwork isn't initialized")

        // validateEagerly checks every WifiSetupApi method when the client is built, and the new
        // client is cached as a side effect.
        return Retrofit.Builder()
            .baseUrl("http://192.168.10.1/")
            .validateEagerly(true)
            .addConverterFactory(GsonConverterFactory.create(GsonSingleton.get()))
            .client(okHttpClientBuilder.socketFactory(socketFactory).build())
            .build()
            .create(WifiSetupApi::class.java).also { wifiSetupApi = it }
    }

    @VisibleForTesting
    internal suspend fun waitForNetworkConnection(timeoutLimitMillis: Long) {
        // Resolves to true at the first connected emission; if none arrives within the limit
        // (15000 ms from provisionWifiNetwork), it yields null.
        val hasInternet = withTimeoutOrNull(timeoutLimitMillis) {
            networkConnectionListener.isConnected().filter { it }.first()
        }

        if (hasInternet == true) {
            logger.info("Found a usable network connection")
        } else {
            logger.warn("No usable network connection found after $timeoutLimitMillis ms. Setup is likely to fail!")
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(EagleWifiSetupManager::class.java.simpleName)
    }
}
