/*
 * Wraps the global-config endpoint so callers get an ApiResponse instead of an exception, and
 * builds the client behind it. create assembles Retrofit with Gson conversion, ten-second connect,
 * read and write timeouts, basic logging and the header interceptor, then passes the generated
 * GlobalConfigAPI to the constructor. getGlobalConfig routes both the HTTP response and any thrown
 * failure through ApiResponse.create.
 */
package com.brabefen.luna.system.globalconfig.http

import com.brabefen.luna.system.globalconfig.GlobalConfigData
import com.quabevan.network.ApiResponse
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class GlobalConfigAPIController constructor(private val mApi: GlobalConfigAPI) {

    suspend fun getGlobalConfig(): ApiResponse<GlobalConfigData> {
        return try {
            ApiResponse.create(mApi.getGlobalConfig())
        } catch (t: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; the Exception branch
            // below would otherwise turn a cancel into an error response.
            throw t
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }
    }

    companion object {
        /**
         * accessToken may be null, in which case the interceptor sends no access-token header.
         */
        fun create(apiKey: String, accessToken: String?): GlobalConfigAPIController {
            return GlobalConfigAPIController(
                    Retrofit.Builder()
                            .baseUrl("https://global-config.example/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .validateEagerly(true)
                            .client(OkHttpClient.Builder()
                                    .connectTimeout(10L, TimeUnit.SECONDS)
                                    .writeTimeout(10L, TimeUnit.SECONDS)
                                    .readTimeout(10L, TimeUnit.SECONDS)
                                    .addInterceptor(HttpLoggingInterceptor()
                                            .setLevel(HttpLoggingInterceptor.Level.BASIC))
                                    .addInterceptor(GlobalConfigInterceptor(apiKey, accessToken))
                                    .build())
                            .build().create(GlobalConfigAPI::class.java))
        }
    }
}
