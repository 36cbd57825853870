/*
 * Builds the Retrofit client for the REST API: Builder assembles an OkHttp client, and
 * createClient turns the resulting Retrofit into a BrabeFenRESTApi implementation. Every request
 * passes through the header interceptor, which replaces the request's headers with a fixed set,
 * attaches the access token from BrabeFen and refuses to send once that token's expiry has passed.
 * In debug mode a body logger runs after it. When certificate pinning is requested, the TLS
 * context trusts a server only if its leaf RSA public key matches the configured hex string.
 */
package com.quabevan.network

import android.annotation.SuppressLint
import android.os.Build

import com.quabevan.BrabeFen
import com.quabevan.model.LoginResponse
import com.quabevan.model.QueryParameterConverterFactory
import com.quabevan.util.TokenExpiredError
import com.quabevan.util.getAppFlavor
import com.quabevan.util.parseAccessTokenToJson
import com.quabevan.util.gson.GsonSingleton
import com.google.gson.Gson

import java.math.BigInteger
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The private constructor means no instance is made; only the companion and nested classes are
 * used.
 */
internal class BrabeFenRESTAdapter private constructor() {

    internal companion object {

        /**
         * Because the Retrofit is built with validateEagerly, a malformed method on the API
         * interface fails here rather than on first call.
         */
        fun createClient(builder: Builder): BrabeFenRESTApi =
            builder.build().create(BrabeFenRESTApi::class.java)

    }

    private class BrabeFenHeaderInterceptor(
        apiRoot: String,
        appFlavor: String,
        apiKey: String,
        engId: String?,
        acceptVersion: String,
        private val tokenExpiredCallback: (() -> Unit)?
    ) : Interceptor {

        companion object

        /**
         * Built once per interceptor, so every request from one client shares the same API key,
         * branding and version values.
         */
        private val headers: Headers

        init {
            val builder = Headers.Builder()
                .add("x-api-key", apiKey)
                .add("User-Agent", buildUserAgent(appFlavor))
                .add("x-branding", appFlavor)
                .add("content-type", "application/json")
                .add("accept-version", acceptVersion)
                .add("x-sdk-version", "1.8.4")

            // The engineering id header is only sent to the development API
            if (apiRoot == "https://api-dev.vendor.example/"
                && !engId.isNullOrBlank()
            ) {
                // Sent only when the root matches that exact string, trailing slash included, and
                // the id has visible text.
                builder.add("x-eng-id", engId)
            }

            headers = builder.build()
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val builder = request.newBuilder()
            // headers() replaces every header the request carried with the fixed set, which is why
            // accept-version is read from the original request and written back.
            builder.headers(headers)

            val acceptVersion = request.header("accept-version")

            if (acceptVersion == null) {
                // With no per-request value, this overrides the builder's version with 0.0.1.
                builder.header("accept-version", "0.0.1")
            } else {
                builder.header("accept-version", acceptVersion)
            }

            // Read fresh on each request, so a token stored later applies without rebuilding the
            // client.
            val accessJwt = BrabeFen.accessToken

            if (!accessJwt.isNullOrBlank()) {
                val gson = Gson()

                val encodedString = parseAccessTokenToJson(accessJwt)

                val accessTokenDataRes =
                    gson.fromJson(encodedString, LoginResponse::class.java)

                val timestampInSeconds = System.currentTimeMillis() / 1000

                // expTime is compared in seconds and the check is strict: with expTime 1000, a
                // request at second 1000 is sent, while one at 1001 triggers the callback and
                // throws before anything reaches the network.
                if (timestampInSeconds > accessTokenDataRes.expTime.toLong()) {
                    tokenExpiredCallback?.invoke()
                    throw TokenExpiredError.TokenExpiredException()
                }

                builder.header("x-access-token", accessJwt)
            }

            return chain.proceed(builder.build())
        }

        private fun buildUserAgent(appFlavor: String) =
            StringBuilder(60)
                .append(getAppFlavor(appFlavor))
                .append("/SDK-")
                .append("11.8.8.15")
                .append(" (Android; SDK ")
                .append(Build.VERSION.SDK_INT)
                .append("; ")
                .append(Build.MODEL)
                .append(")")
                .toString()

    }

    /**
     * version becomes the default accept-version header; pubKey is used only when needCertPin is
     * true.
     */
    internal class Builder(
        private val appFlavor: String,
        private val apiRoot: String,
        private val apiKey: String,
        private val pubKey: String,
        private val engId: String? = null,
        val version: String,
        private val tokenExpiredCallback: (() -> Unit)?,
        private val needCertPin: Boolean
    ) {

        fun build(): Retrofit {
            val builder = OkHttpClient.Builder()
                .connectTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)

            // Added before the logger, so logged requests already carry the injected headers.
            builder.addInterceptor(
                BrabeFenHeaderInterceptor(
                    apiRoot, appFlavor, apiKey, engId, version, tokenExpiredCallback
                )
            )
            if (BrabeFen.debugMode) {
                val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                // The logger would otherwise print the token and API key, because it sees the
                // headers the earlier interceptor added.
                loggingInterceptor.redactHeader("x-access-token")
                loggingInterceptor.redactHeader("x-api-key")
                builder.addInterceptor(loggingInterceptor)
            }

            if (needCertPin) {
                try {
                    // The pinning trust manager is the only one given to the context and also
                    // passed to OkHttp, so it alone decides which servers are accepted.
                    val ts = SSLContext.getInstance("TLSv1.2")
                    val pubKeyManager = PubKeyManager(pubKey)
                    ts.init(null, arrayOf<TrustManager>(pubKeyManager), SecureRandom())
                    val sslSocketFactory = ts.socketFactory
                    builder.sslSocketFactory(sslSocketFactory, pubKeyManager)
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                } catch (e: KeyManagementException) {
                    e.printStackTrace()
                }
            }

            // The Gson factory is registered first, so it is consulted before the query-parameter
            // factory.
            return Retrofit.Builder()
                .baseUrl(apiRoot)
                .addConverterFactory(GsonConverterFactory.create(GsonSingleton.gson))
                .addConverterFactory(QueryParameterConverterFactory.create())
                .validateEagerly(true)
                .client(builder.build())
                .build()
        }
    }

    /**
     * Holds the expected key as a hex string and checks it against the server's key on every
     * handshake.
     */
    private class PubKeyManager(private val pubKey: String) : X509TrustManager {

        @SuppressLint("TrustAllX509TrustManager")
        @Throws(CertificateException::class)
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String) {
            // A null or empty chain ends the handshake with an exception before any key is read.
            if (chain == null) {
                throw IllegalArgumentException("checkServerTrusted: X509Certificate array is null")
            }
            if (chain.isEmpty()) {
                throw IllegalArgumentException("checkServerTrusted: X509Certificate is empty")
            }

            // Only the leaf certificate is checked; a non-RSA key there fails the cast with
            // ClassCastException.
            val key = chain[0].publicKey
            // The encoded key bytes are read as a positive number and printed in base 16, so
            // pubKey must be that same hex form, compared without regard to case.
            val pubKeyStr = BigInteger(
                1, (key as RSAPublicKey).encoded
            )
                .toString(16)
            val expectedPubKey = pubKey

            if (!expectedPubKey.equals(pubKeyStr, ignoreCase = true)) {
                throw CertificateException("checkServerTrusted: Expected public key: $expectedPubKey, got public key:$pubKeyStr")
            }
        }

        /**
         * An empty list means no issuer is advertised; trust depends only on the key comparison.
         */
        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return arrayOf()
        }
    }

}
