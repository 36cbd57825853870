/*
 * Declares the Retrofit calls to a camera during provisioning: reading device info and a
 * signature, and posting network credentials.
 */
package com.brabefen.luna.cameras.wifiprovisioning

import com.google.gson.JsonObject
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface WifiSetupApi {

    @GET("/deviceinfo")
    suspend fun getDeviceInfo(): Response<EagleDeviceInfoDto>

    /**
     * The signature comes back as a raw Gson JsonObject, so callers read its fields by key.
     */
    @GET("/devicesignature")
    suspend fun getDeviceSignature(): Response<JsonObject>

    /**
     * The caller builds the RequestBody, so it chooses the encoding and content type.
     */
    @POST("/secure/network")
    suspend fun postWifiCredentials(@Body body: RequestBody): Response<ResponseBody>
}
