/*
 * Declares suspending calls to a device that return JSON responses. They read device information
 * and the encryption algorithm with its public key, then post Wi-Fi credentials either
 * public-key-encrypted or plain.
 */
package com.brabefen.luna.wifi.setup.push.intf

import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body

interface CommunicationsAPI {

    suspend fun getDeviceInfo(): Response<JsonObject>

    suspend fun getEncryptionAlgorithmAndPublicKey(): Response<JsonObject>

    suspend fun postPublicKeyEncryptedWifiCredentials(@Body body: RequestBody): Response<JsonObject>

    suspend fun postWifiCredentials(@Body body: RequestBody): Response<JsonObject>
}
