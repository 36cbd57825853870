/*
 * Declares a Retrofit client whose single call PUTs a request body to an absolute URL and logs
 * each exchange at basic level.
 */
package com.brabefen.luna.network.http

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

interface BrabeFenLoggingAPI {
    @PUT
    suspend fun uploadFile(@Url url: String, @Body file: RequestBody): Response<Unit>

    companion object {
        // uploadFile always takes a full URL, so a fixed base URL is used.
        fun buildBasic(baseUrl: String): BrabeFenLoggingAPI = Retrofit.Builder()
            .baseUrl("http://example.com/")
            .client(OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor().apply {
                    // BASIC logs request and response lines only, never headers or bodies, so file
                    // content stays out of the log.
                    level = HttpLoggingInterceptor.Level.BASIC
                })
                .build()
            )
            .build()
            .create(BrabeFenLoggingAPI::class.java)
    }
}
