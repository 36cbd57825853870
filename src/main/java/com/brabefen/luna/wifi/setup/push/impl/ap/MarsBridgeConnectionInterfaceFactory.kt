/*
 * Builds a Retrofit client bound to one Wi-Fi network and wraps it so that credential posts come
 * back as JSON responses. buildConnectionInterface sets up an OkHttp client that skips any proxy
 * and uses the network's socket factory. It then creates the bridge API against a fixed base URL
 * and hands it to MarsCommunicationsAPIWrapper. The wrapper turns each reply of
 * postWifiCredentials into either a success JSON object or an error response whose body is an
 * "error" JSON object.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.network.http.JSONObjectConverterFactory
import com.brabefen.luna.utils.withDebugOption
import com.brabefen.luna.utils.wifi.NetworkConnectionWrapper
import com.brabefen.luna.wifi.setup.push.intf.CommunicationsAPI
import com.brabefen.luna.wifi.setup.push.intf.WifiDeviceConnectionInterfaceFactory
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.google.gson.JsonObject
import java.net.Proxy
import java.util.concurrent.CancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.LoggerFactory
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class MarsBridgeConnectionInterfaceFactory : WifiDeviceConnectionInterfaceFactory {

    companion object {
        private val logger = LoggerFactory.getLogger(MarsBridgeConnectionInterfaceFactory::class.java.simpleName)
    }

    class MarsCommunicationsAPIWrapper(bridgeApi: BrabeFenAPBridgeAPI)
        : BridgeAPCommunicationsAPIWrapper(bridgeApi) {
        // Converts the bridge reply into a JSON response: a fixed success object, or an error object wrapping the error body
        override suspend fun postWifiCredentials(body: RequestBody): Response<JsonObject> {
            val apiResponse = try {
                ApiResponse.create(mBridgeAPI.postWifiCredentials(body))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ApiResponse.create(e, null)
            }
            return when (apiResponse) {
                is ApiSuccessResponse -> {
                    // The bridge's own body is dropped: callers get {"success":"true"}, where
                    // "true" is a string value, together with the raw HTTP response and its status
                    // and headers.
                    Response.success(
                        JsonObject().apply {
                            addProperty("success", "true")
                        },
                        apiResponse.rawResponse
                    )
                }
                is ApiEmptyResponse -> {
                    // An empty reply counts as a failure. It becomes {"error":"<error body>"} with
                    // a failed stand-in response, as Response.error needs one.
                    ApiResponse.create<ResponseBody>(
                        NullPointerException("Unexpected Empty Response: ${apiResponse.rawResponse}"),
                        null
                    ).let { errResponse ->
                        Response.error(
                            "{\"error\":\"${
                                errResponse.errorBody?.string() ?: ""
                            }\"}".toResponseBody("application/json".toMediaTypeOrNull()),
                            errResponse.rawResponse
                        )
                    }
                }
                is ApiErrorResponse -> {
                    // Building the body with JsonObject escapes the error text, so quotes in the
                    // error body still give valid JSON, and a missing error body becomes an empty
                    // string.
                    apiResponse.rawResponse.let { errResponse ->
                        Response.error(
                            JsonObject().apply {
                                addProperty("error", apiResponse.errorBody?.string() ?: "")
                            }.toString().toResponseBody("application/json".toMediaTypeOrNull()),
                            errResponse
                        )
                    }
                }
            }
        }
    }

    override fun buildConnectionInterface(networkWrapper: NetworkConnectionWrapper): CommunicationsAPI {
        val remoteUrl = "http://192.168.10.1/"
        logger.debug("Creating bridge API for specific network {}", networkWrapper.network)

        val clientBuilder = OkHttpClient.Builder()
            .proxy(Proxy.NO_PROXY)
            .addInterceptor(
                HttpLoggingInterceptor().apply {
                    level = withDebugOption(HttpLoggingInterceptor.Level.BASIC, HttpLoggingInterceptor.Level.BODY)
                }
            ).apply {
                // Sockets come from the wrapped network's factory, so requests travel over that
                // network rather than over the default route.
                socketFactory(networkWrapper.network.socketFactory)
            }

        val bridgeApi = Retrofit.Builder()
            .baseUrl(remoteUrl)
            .apply {
                // Makes Retrofit check every interface method as soon as create is called, so a
                // bad declaration fails while the client is built rather than on the first
                // request.
                validateEagerly(true)

                // Retrofit tries converter factories in the order they are added, so
                // JSONObjectConverterFactory gets each type before Gson does.
                addConverterFactory(JSONObjectConverterFactory())
                addConverterFactory(GsonConverterFactory.create(GsonSingleton.get()))
                addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                client(clientBuilder.build())
            }
            .build()
            .create(BrabeFenDoorbellAPBridgeAPI::class.java)

        return MarsCommunicationsAPIWrapper(bridgeApi)
    }
}
