/*
 * Stamps every outgoing request with one fixed header set built when the interceptor is
 * constructed, so user agent, country and keys are captured at that moment.
 */
package com.brabefen.luna.system.globalconfig.http

import com.brabefen.luna.network.http.ApiUtils
import java.util.Locale
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class GlobalConfigInterceptor constructor(apiKey: String, accessToken: String?) : Interceptor {

    private val headers = Headers.Builder()
            .add("User-Agent", ApiUtils.userAgent())
            .add("content-type", "application/json")
            .add("x-branding", "examplebrand".lowercase(Locale.getDefault()))
            .add("x-country", ApiUtils.userCountry())
            .add("x-api-key", apiKey).also {
                // The access-token header is added only when a token was supplied.
                if (accessToken != null) {
                    it.add("x-access-token", accessToken)
                }
            }
            .build()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
                .headers(headers)
        return chain.proceed(builder.build())
    }
}
