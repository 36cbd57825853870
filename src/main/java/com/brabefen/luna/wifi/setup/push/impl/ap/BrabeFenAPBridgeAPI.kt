package com.brabefen.luna.wifi.setup.push.impl.ap

import com.google.gson.JsonObject

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Bridge API for devices connecting over AP.
 */
interface BrabeFenAPBridgeAPI {
    /**
     * Returns the device info details.
     */
    @GET("/deviceinfo")
    suspend fun getDeviceInfo(): Response<ResponseBody>

    /**
     * Returns the encryption algorithm and the public key used to encrypt with.
     */
    @GET("/publickey")
    suspend fun getEncryptionAlgorithmAndPublicKey(): Response<JsonObject>

    /**
     * Posts credentials to the device.
     *
     * @param body The request body containing the Wifi credentials.
     *
     * @return A [Response] object containing a response body with the output of the provision attempt.
     */
    @POST("/secure/network")
    suspend fun postWifiCredentials(@Body body: RequestBody): Response<ResponseBody>

    /**
     * Posts credentials to the device, under the assumption that these credentials will be sent as encrypted data.
     *
     * @param body The request body containing the encrypted Wifi credentials.
     *
     * @return A [Response] object for the provision attempt.
     */
    @PUT("/publickey/network")
    suspend fun postPublicKeyEncryptedWifiCredentials(@Body body: RequestBody): Response<Unit>
}
