/*
 * Moves the phone onto a hub's own Wi-Fi, posts encrypted Wi-Fi credentials to the hub, then tears
 * that link down and returns to the phone's earlier network. configNetwork and connectToHub save
 * the current WifiInfo and call connectNetwork, which picks the API 29+ path or the legacy
 * WifiConfiguration path and stores the resulting wrapper and Network. configNetwork then sends
 * the credentials over an API bound to that Network. The step field records progress so
 * handleFailure knows what to undo. disconnect needs a prior successful connect, because mWrapper
 * is lateinit and throws if never set.
 */
package com.brabefen.luna.windowactuators.setup.viewmodel

import android.Manifest
import android.app.Application
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build

import androidx.annotation.RequiresApi

import com.brabefen.luna.network.http.WindowActuatorHubAPI
import com.brabefen.luna.network.http.WindowActuatorHubConnectionInterfaceFactory
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.encrypt.remoteEncrypt.CipherType
import com.brabefen.luna.utils.encrypt.remoteEncrypt.RemoteDataEncrypter
import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper
import com.brabefen.luna.utils.wifi.WifiManagerCompat
import com.brabefen.luna.wifi.setup.APUtils
import com.brabefen.luna.windowactuators.model.WindowActuatorWiFiInfoResponse
import com.brabefen.luna.windowactuators.model.setup.HubWiFiCredentialInfoBean
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.quabevan.util.orDefault
import com.google.gson.JsonObject

import java.util.Base64
import java.util.concurrent.CancellationException

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.slf4j.LoggerFactory

class WindowActuatorWifiSetupManager(
    val application: Application,
    val hubWiFiCredentialInfoBean: HubWiFiCredentialInfoBean,
    val factory: WindowActuatorHubConnectionInterfaceFactory = WindowActuatorHubConnectionInterfaceFactory(),
) {

    /**
     * Progress markers read by handleFailure; disconnect sets DISCONNECTED and resetConnect sets
     * COMPLETED.
     */
    enum class WifiSetupStep {
        INIT,
        DISCOVERED,
        CONNECTED,
        SEND_CREDENTIAL,
        DISCONNECTED,
        COMPLETED,
    }

    companion object {
        private val logger = LoggerFactory.getLogger(WindowActuatorWifiSetupManager::class.java.simpleName)
        /**
         * Two minutes, passed as the timeout to both connect paths.
         */
        const val CONNECTION_TIMEOUT_MS = 120_000
        val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
    }

    /**
     * Decides the cleanup done by handleFailure, so each phase must set it before the next call
     * that can fail.
     */
    private var step = WifiSetupStep.INIT

    /**
     * Used only on the legacy path, where disconnect passes it on to forget the hub network; stays
     * 0 on API 29+.
     */
    private var networkId = 0

    private lateinit var mWrapper: NetworkConnectionWrapper

    /**
     * Set only after a successful connect; sendNetworkInfo fails while it is null.
     */
    private var network: Network? = null
    /**
     * Snapshot of the connection taken before joining the hub; resetConnect reconnects to its
     * networkId and SSID on the legacy path.
     */
    var wifiInfo: WifiInfo? = null

    /**
     * Both branches return the same wrapper type and store it in mWrapper on success.
     */
    fun connectNetwork(): AuResult<NetworkConnectionWrapper> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectNetworkByAPI29()
        } else {
            connectNetworkLegacy()
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun connectNetworkByAPI29(): AuResult<NetworkConnectionWrapper> {
        val wifiManager = WifiManagerCompat.create(application)
        logger.info("connectNetworkByAPI29 ssid: ${hubWiFiCredentialInfoBean.hubWiFiInfoBean.hubSsid}")

        val result = wifiManager.connectToDeviceNetwork(
            ssid = hubWiFiCredentialInfoBean.hubWiFiInfoBean.hubSsid,
            bssid = hubWiFiCredentialInfoBean.hubWiFiInfoBean.hubBssid,
            bindTraffic = true,
            timeout = CONNECTION_TIMEOUT_MS
        )

        // result.error may be null, so orDefault supplies a message for the failure.
        if (result.isError) {
            logger.error("Can't connect to hub error: ${result.error?.message}")
            return AuResult.Failure(result.error.orDefault("Can't connect to hub"))
        }

        mWrapper = result.requireSuccess()

        return AuResult.Success(mWrapper)
    }

    fun connectNetworkLegacy(): AuResult<NetworkConnectionWrapper> {
        val targetNetwork = WifiConfiguration().apply {
            // WifiConfiguration expects the SSID wrapped in double quotes, and the lookup below
            // compares against this quoted form: hubSsid Hub1 becomes "Hub1" with the quotes
            // included.
            SSID = "\"" + hubWiFiCredentialInfoBean.hubWiFiInfoBean.hubSsid + "\""
            BSSID = hubWiFiCredentialInfoBean.hubWiFiInfoBean.hubBssid
            // KeyMgmt.NONE describes an open network with no passphrase.
            allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }

        val wifiManager = application.getSystemService(WifiManager::class.java)!!

        // check if any configured networks matches
        val networks = wifiManager.configuredNetworks

        // configuredNetworks can be null, so the safe call makes that case act as no match; a
        // match reuses its id instead of adding a duplicate entry.
        val existingConfiguration = networks?.firstOrNull { it.SSID == targetNetwork.SSID }

        if (existingConfiguration != null) {
            logger.debug(
                "Phone is already configured for ${existingConfiguration.SSID}, disabling network before continuing."
            )
            networkId = existingConfiguration.networkId
        } else {
            // addNetwork returns the new network id, or -1 if the platform refuses the
            // configuration.
            networkId = wifiManager.addNetwork(targetNetwork)
        }

        // We really need wifi to be enabled here
        if (!wifiManager.isWifiEnabled) {
            logger.warn("Wifi turned off.  Attempting to enable.")
            // setWifiEnabled returns false when the platform refuses, and the method then fails
            // before trying to connect.
            val rslt = wifiManager.setWifiEnabled(true)
            if (!rslt) {
                return AuResult.Failure(Throwable("Wifi is disabled and could not be enabled"))
            }
            logger.info("Successfully enabled the wifi radio")
        }
        logger.info("Wifi enabled")
        // Matches Wi-Fi transport that is not a VPN and drops the TRUSTED requirement, so the
        // hub's network can satisfy the request.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()

        val result = APUtils.connectToWifiNetwork(
            application,
            wifiManager,
            networkId,
            request,
            hubWiFiCredentialInfoBean.hubWiFiInfoBean.hubSsid,
            bindTraffic = true,
            timeout = CONNECTION_TIMEOUT_MS
        )

        if (result.isError) {
            logger.error("Can't connect to hub error: ${result.error?.message}")
            return AuResult.Failure(result.error.orDefault("Can't connect to hub"))
        }

        mWrapper = result.requireSuccess()

        return AuResult.Success(mWrapper)
    }

    /**
     * Runs the full setup and returns the hub's reply to the credential post. If connecting fails,
     * step is DISCOVERED, so handleFailure only calls resetConnect.
     */
    suspend fun configNetwork(): AuResult<WindowActuatorWiFiInfoResponse> {

        logger.info("begin in configNetwork")
        step = WifiSetupStep.INIT

        val manager = application.getSystemService(WifiManager::class.java)!!

        wifiInfo = manager.connectionInfo

        step = WifiSetupStep.DISCOVERED
        // Cleared so a Network from an earlier run cannot be reused if this connect fails.
        network = null

        return when (val result = connectNetwork()) {
            is AuResult.Failure -> {
                logger.info("configNetwork in AuResult.Failure")
                handleFailure()
                AuResult.Failure(result.error)
            }

            is AuResult.Success -> {
                logger.info("configNetwork in AuResult.Success")
                step = WifiSetupStep.CONNECTED
                network = result.value.network
                sendNetworkInfo()
            }
        }
    }

    /**
     * Same connect sequence as configNetwork, but it returns the wrapper and sends nothing. On
     * success step stays CONNECTED, so a later handleFailure disconnects and resets.
     */
    suspend fun connectToHub(): AuResult<NetworkConnectionWrapper> {

        logger.info("begin in connectToHub")
        step = WifiSetupStep.INIT
        val manager = application.getSystemService(WifiManager::class.java)!!
        wifiInfo = manager.connectionInfo

        step = WifiSetupStep.DISCOVERED

        return when (val result = connectNetwork()) {
            is AuResult.Failure -> {
                logger.error("connectToHub in AuResult.Failure")
                handleFailure()
                result
            }

            is AuResult.Success -> {
                logger.info("connectToHub in AuResult.Success")
                step = WifiSetupStep.CONNECTED
                network = result.value.network
                result
            }
        }
    }

    /**
     * On API 29+, closing the wrapper is the whole teardown; the legacy path also forgets the
     * network under networkId. Both paths need mWrapper to be set.
     */
    fun disconnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mWrapper.close()
        } else {
            val wifiManager = application.getSystemService(WifiManager::class.java)!!

            APUtils.disconnectAndForgetWifiNetwork(wifiManager, networkId)
            mWrapper.close()
        }

        step = WifiSetupStep.DISCONNECTED
    }

    fun resetConnect() {
        logger.warn("resetConnect in wa wifi manager")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29+ nothing is reconnected here; the step is only marked finished.
            step = WifiSetupStep.COMPLETED
        } else {
            val wifiManager = application.getSystemService(WifiManager::class.java)!!
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            // Strips whatever PATTERN_QUOTE matches from the saved SSID; a null wifiInfo gives an
            // empty string.
            val removeChar = BrabeFenUtils.PATTERN_QUOTE.matcher(
                wifiInfo?.ssid ?: ""
            ).replaceAll("")

            // connect to original network
            logger.info("start connecting to the original network")
            // A null wifiInfo falls back to network id 0. No timeout or traffic binding is passed
            // here, unlike the hub connection.
            val result = APUtils.connectToWifiNetwork(
                application,
                wifiManager,
                wifiInfo?.networkId ?: 0,
                request,
                removeChar
            )

            logger.debug("end connecting to the original network")
            // On error the step is left unchanged, so a later handleFailure still sees the earlier
            // phase.
            if (result.isError) {
                return
            }
            val wrapper: NetworkConnectionWrapper = result.requireSuccess()
            // Only the switch back matters, so the wrapper is released right away.
            wrapper.close()
            step = WifiSetupStep.COMPLETED
        }
    }

    /**
     * Encrypts the ssid, password and domain_index JSON with AES-CBC/PKCS7, using provisionKey as
     * key and ratchet as IV. It Base64-encodes the ciphertext into "body" beside the plaintext
     * ratchet and posts it as an octet-stream. Every outcome disconnects and resets; only success
     * sets SEND_CREDENTIAL first.
     */
    suspend fun sendCredentials(mApi: WindowActuatorHubAPI): AuResult<WindowActuatorWiFiInfoResponse> {

        val remoteDataEncrypter = RemoteDataEncrypter(
            CipherType.AES_CBC_PKCS7PADDING.also {
                // A null key or IV is replaced by an empty string, not rejected.
                it.mKey = hubWiFiCredentialInfoBean.provisionKey ?: ""
                it.iv = hubWiFiCredentialInfoBean.ratchet ?: ""
            }
        )

        /** Encrypt the JSON object */
        val wifiJsonObject = JsonObject().apply {
            addProperty("ssid", hubWiFiCredentialInfoBean.targetWifiSsid)
            addProperty("password", hubWiFiCredentialInfoBean.targetWifiPassword)
            addProperty("domain_index", hubWiFiCredentialInfoBean.domain_index)
        }.let {
            remoteDataEncrypter.encrypt(it.toString().toByteArray())
        }

        val bodyJson = JsonObject().apply {
            // The ciphertext is raw bytes, so it is Base64-encoded to fit in a JSON string.
            addProperty("body", String(Base64.getEncoder().encode(wifiJsonObject)))
            addProperty("ratchet", hubWiFiCredentialInfoBean.ratchet)
        }

        val requestBody = RequestBody.create(
            "application/octet-stream".toMediaTypeOrNull(),
            bodyJson.toString().toByteArray()
        )

        // CancellationException is rethrown so coroutine cancellation still propagates. Any other
        // exception is wrapped by ApiResponse.create and handled in the when below like a server
        // error.
        val apiResponse = try {
            ApiResponse.create(mApi.postWifiCredentials(body = requestBody))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            @Suppress("UNCHECKED_CAST")
            ApiResponse.create<WindowActuatorWiFiInfoResponse>(e, null) as ApiResponse<WindowActuatorWiFiInfoResponse>
        }

        return when (apiResponse) {
            is ApiSuccessResponse -> {
                logger.info("wa hub sendNetworkInfo success")
                // Short-lived: disconnect then sets DISCONNECTED, and resetConnect, if it
                // succeeds, sets COMPLETED.
                step = WifiSetupStep.SEND_CREDENTIAL
                disconnect()
                resetConnect()

                AuResult.Success(apiResponse.body)
            }

            is ApiEmptyResponse -> {
                logger.error("wa hub sendNetworkInfo empty")
                disconnect()
                resetConnect()

                AuResult.Failure(
                    Exception("send api empty - post Wifi Credentials")
                )
            }

            is ApiErrorResponse -> {
                logger.error("wa hub sendNetworkInfo error")
                disconnect()
                resetConnect()

                AuResult.Failure(
                    apiResponse.error.orDefault("send api error - post Wifi Credentials")
                )
            }
        }
    }

    /**
     * Undoes only what the recorded step implies. Once connected it disconnects and then restores
     * the network; when only discovered it just restores. INIT, DISCONNECTED and COMPLETED need
     * nothing.
     */
    fun handleFailure() {
        when (step) {
            WifiSetupStep.INIT -> {}

            WifiSetupStep.CONNECTED, WifiSetupStep.SEND_CREDENTIAL -> {
                disconnect()
                resetConnect()
            }

            WifiSetupStep.DISCONNECTED -> {}

            WifiSetupStep.DISCOVERED -> {
                resetConnect()
            }

            WifiSetupStep.COMPLETED -> {}
        }
    }

    /**
     * Builds the hub API on the stored Network via the factory. A null network fails with no
     * teardown, leaving cleanup to the caller's handleFailure.
     */
    suspend fun sendNetworkInfo(): AuResult<WindowActuatorWiFiInfoResponse> {
        return network?.let { n ->
            sendCredentials(factory.createBridgeAPI(n))
        } ?: AuResult.Failure(
            Exception("network info is null"),
        )
    }
}
