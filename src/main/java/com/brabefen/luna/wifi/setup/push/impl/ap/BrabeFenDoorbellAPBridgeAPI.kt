package com.brabefen.luna.wifi.setup.push.impl.ap

import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Bridge API for doorbells connecting over AP.
 */
internal interface BrabeFenDoorbellAPBridgeAPI : BrabeFenAPBridgeAPI {
    /**
     * Posts credentials to the device, under the assumption that these credentials will be sent as encrypted data.
     *
     * @param body The request body containing the encrypted Wifi credentials.
     *
     * @return A [Response] object for the provision attempt.
     */
    @POST("/publickey/network")
    override suspend fun postPublicKeyEncryptedWifiCredentials(@Body body: RequestBody): Response<Unit>
}
