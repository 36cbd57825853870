/*
 * Declares the single Retrofit GET endpoint that fetches the global configuration as
 * GlobalConfigData.
 */
package com.brabefen.luna.system.globalconfig.http

import com.brabefen.luna.system.globalconfig.GlobalConfigData
import retrofit2.Response
import retrofit2.http.GET

interface GlobalConfigAPI {
    @GET("/config/user")
    suspend fun getGlobalConfig(): Response<GlobalConfigData>
}
