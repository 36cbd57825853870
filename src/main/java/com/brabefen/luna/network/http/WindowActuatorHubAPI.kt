/*
 * Retrofit interface that posts Wi-Fi credentials to the hub; the body is a raw OkHttp
 * RequestBody, so the caller encodes it.
 */
package com.brabefen.luna.network.http

import com.brabefen.luna.windowactuators.model.WindowActuatorWiFiInfoResponse
import okhttp3.RequestBody
import org.slf4j.LoggerFactory
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface WindowActuatorHubAPI {

    /**
     * Returning Response means the caller reads the status and body itself instead of getting an
     * exception on HTTP errors.
     */
    @POST("/secure/network")
    suspend fun postWifiCredentials(@Body body: RequestBody) : Response<WindowActuatorWiFiInfoResponse>

    companion object {
        private val logger = LoggerFactory.getLogger(WindowActuatorHubAPI::class.java.simpleName)
    }
}
