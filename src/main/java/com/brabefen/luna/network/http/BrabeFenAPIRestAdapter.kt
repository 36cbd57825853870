package com.brabefen.luna.network.http

import com.brabefen.luna.Luna
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.system.LunaConfig
import com.brabefen.luna.utils.getApiKey
import com.brabefen.luna.utils.withDebugOption
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client of [BrabeFenAPI] and holds the API root it was built for. The root is
 * a setting (global config or the "debug.apiRoot" preference, see BrabeFenUtils.getBrabeFenAPI()),
 * never a fixed host.
 */
class BrabeFenAPIRestAdapter private constructor() {

    class Builder {
        var apiRoot: String = ""
            private set

        fun withApiRoot(apiRoot: String): Builder {
            this.apiRoot = apiRoot
            return this
        }

        fun build(): Retrofit {
            val client = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor(apiRoot))
                .addInterceptor(HttpLoggingInterceptor().apply {
                    level = withDebugOption(HttpLoggingInterceptor.Level.BASIC, HttpLoggingInterceptor.Level.BODY)
                    redactHeader(ApiUtils.HEADER_ACCESS_TOKEN)
                    redactHeader(ApiUtils.HEADER_API_KEY)
                })
                .build()
            // JSONObject bodies first; Gson handles every other type.
            return Retrofit.Builder()
                .baseUrl(apiRoot)
                .client(client)
                .addConverterFactory(JSONObjectConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(GsonSingleton.get()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
    }

    /**
     * Adds the headers every request of the app's API carries. The API key and the access token
     * are read on each request, so a new login or a new root reaches the next call.
     */
    private class HeaderInterceptor(private val apiRoot: String) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val builder = request.newBuilder()
                .header(ApiUtils.HEADER_USER_AGENT, ApiUtils.userAgent())
                .header(ApiUtils.HEADER_BRAND, BRAND)
                .header(ApiUtils.HEADER_REGION, ApiUtils.userCountry())
            if (request.header(ApiUtils.HEADER_CONTENT_TYPE) == null) {
                builder.header(ApiUtils.HEADER_CONTENT_TYPE, ApiUtils.CONTENT_TYPE_APPLICATION_JSON)
            }
            if (request.header(HEADER_ACCEPT_VERSION) == null) {
                builder.header(HEADER_ACCEPT_VERSION, DEFAULT_ACCEPT_VERSION)
            }
            Luna.getApp()?.let { builder.header(ApiUtils.HEADER_API_KEY, it.getApiKey(apiRoot)) }
            // A call may send its own token (e.g. exchangeStepToken); the stored one is the default.
            if (request.header(ApiUtils.HEADER_ACCESS_TOKEN) == null) {
                LunaConfig.getConfig()?.accessToken?.takeIf { it.isNotEmpty() }?.let {
                    builder.header(ApiUtils.HEADER_ACCESS_TOKEN, it)
                }
            }
            getEngId()?.takeIf { it.isNotBlank() }?.let { builder.header(HEADER_ENG_ID, it) }
            return chain.proceed(builder.build())
        }
    }

    companion object {
        private const val TIMEOUT_SECONDS = 60L
        private const val BRAND = "yale"
        private const val HEADER_ACCEPT_VERSION = "accept-version"
        private const val DEFAULT_ACCEPT_VERSION = "0.0.1"
        private const val HEADER_ENG_ID = "x-eng-id"

        @Volatile
        private var currentApiRoot: String? = null

        /**
         * Builds the API client for the builder's root, which becomes the root that
         * [getApiRoot] reports.
         */
        @JvmStatic
        fun createClient(builder: Builder): BrabeFenAPI {
            currentApiRoot = builder.apiRoot
            return builder.build().create(BrabeFenAPI::class.java)
        }

        /**
         * The root of the last client built, or before any, the stored "debug.apiRoot" setting.
         */
        @JvmStatic
        fun getApiRoot(): String = currentApiRoot ?: Prefs.getApiRoot("")

        /**
         * The engineering id of the "debug.engId" setting, null when unset.
         */
        @JvmStatic
        fun getEngId(): String? = Prefs.getEngId()
    }
}
