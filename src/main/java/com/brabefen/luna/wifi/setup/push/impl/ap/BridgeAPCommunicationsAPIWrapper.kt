/*
 * Adapts a bridge access-point client to the CommunicationsAPI interface, so every call returns a
 * Retrofit Response of JsonObject. Each wrapped call runs inside a try that rethrows coroutine
 * cancellation and turns any other exception into an ApiResponse. A when over the success, empty
 * and error cases then builds the result. Error cases go through buildErrorResponse, which turns a
 * socket timeout into a success and anything else into an {"error": ...} JSON body.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.utils.setCustomResponseOK
import com.brabefen.luna.wifi.setup.push.intf.CommunicationsAPI
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse
import com.google.gson.JsonObject
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.Response

/**
 * Each call goes to mBridgeAPI. The class is open, so subclasses may override single calls.
 */
open class BridgeAPCommunicationsAPIWrapper(val mBridgeAPI: BrabeFenAPBridgeAPI) : CommunicationsAPI {

    override suspend fun getDeviceInfo(): Response<JsonObject> {
        val apiResponse: ApiResponse<ResponseBody> = try {
            ApiResponse.create(mBridgeAPI.getDeviceInfo())
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation keeps propagating; the general catch below would
            // otherwise swallow it.
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }
        return when (apiResponse) {
            is ApiSuccessResponse -> {
                // Gson parses the whole body text here, outside the try, so a body that is not
                // JSON throws to the caller rather than becoming an error response.
                Response.success(GsonSingleton.get().fromJson(apiResponse.body.charStream().readText(), JsonObject::class.java), apiResponse.rawResponse)
            }
            is ApiEmptyResponse -> {
                // An empty reply counts as failure for device info, unlike
                // postPublicKeyEncryptedWifiCredentials. Given no response, the error gets a failed
                // stand-in, as Response.error needs one.
                val apiErrorResponse = ApiResponse.create<ResponseBody>(
                    NullPointerException("Unexpected Empty Response: ${apiResponse.rawResponse}"),
                    null
                )
                Response.error<JsonObject>("{\"error\":\"${apiErrorResponse.errorBody?.string() ?: ""}\"}".toResponseBody("application/json".toMediaTypeOrNull()), apiErrorResponse.rawResponse)
            }
            is ApiErrorResponse -> {
                // The error body text goes into a JSON object, so "bad" gives {"error":"bad"}.
                // With no error body the value is "".
                Response.error<JsonObject>(JsonObject().apply { addProperty("error", apiResponse.errorBody?.string() ?: "") }.toString().toResponseBody("application/json".toMediaTypeOrNull()), apiResponse.rawResponse)
            }
        }
    }

    override suspend fun getEncryptionAlgorithmAndPublicKey(): Response<JsonObject> {
        // Passed straight through: no ApiResponse wrapping, so exceptions here reach the caller.
        return mBridgeAPI.getEncryptionAlgorithmAndPublicKey()
    }

    override suspend fun postPublicKeyEncryptedWifiCredentials(body: RequestBody): Response<JsonObject> {
        val apiResponse: ApiResponse<Unit> = try {
            ApiResponse.create(mBridgeAPI.postPublicKeyEncryptedWifiCredentials(body).also {
                logger.debug("Response result = $it")
            })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }
        // Only the error branch leaves early. The other branches yield values that are discarded.
        when (apiResponse) {
            is ApiSuccessResponse -> apiResponse.body
            is ApiEmptyResponse -> Unit
            is ApiErrorResponse -> return buildErrorResponse(apiResponse)
        }
        // Both a body and an empty reply count as success
        return Response.success(GsonSingleton.get().fromJson("{\"success\":\"true\"}", JsonObject::class.java), apiResponse.rawResponse)
    }

    override suspend fun postWifiCredentials(body: RequestBody): Response<JsonObject> {
        val apiResponse: ApiResponse<ResponseBody> = try {
            ApiResponse.create(mBridgeAPI.postWifiCredentials(body).also {
                logger.debug("Response result = $it")
            })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ApiResponse.create(e, null)
        }
        return when (apiResponse) {
            is ApiSuccessResponse -> {
                Response.success(GsonSingleton.get().fromJson(apiResponse.body.charStream().readText(), JsonObject::class.java), apiResponse.rawResponse)
            }
            is ApiEmptyResponse -> {
                // An empty reply is a failure here, given a synthetic NullPointerException. Since
                // that is not a socket timeout, buildErrorResponse takes its Response.error path.
                buildErrorResponse(ApiResponse.create<ResponseBody>(NullPointerException("Unexpected Empty Response: ${apiResponse.rawResponse}"), null))
            }
            is ApiErrorResponse -> {
                buildErrorResponse(apiResponse)
            }
        }
    }

    /**
     * Generic over T so both the ResponseBody and Unit callers can share it.
     */
    fun <T> buildErrorResponse(apiErrorResponse: ApiErrorResponse<T>): Response<JsonObject> {
        // A socket timeout is reported as a successful response carrying a message
        return if (apiErrorResponse.error is SocketTimeoutException) {
            logger.debug("Is SocketTimeoutException")
            // OkHttp's Response.Builder needs a request to build, so one is rebuilt from the
            // failed call's URL.
            val response = okhttp3.Response.Builder().setCustomResponseOK()
                .request(Request.Builder().url(apiErrorResponse.rawResponse.request.url).build())
                .build()
            Response.success(
                GsonSingleton.get().fromJson("{\"msg\":\" Socket Timeout Exception \"}", JsonObject::class.java),
                response
            )
        } else {
            logger.debug("Some other than SocketTimeoutException")
            Response.error<JsonObject>(
                JsonObject().apply { addProperty("error", apiErrorResponse.errorBody?.string() ?: "") }.toString().toResponseBody("application/json".toMediaTypeOrNull()),
                apiErrorResponse.rawResponse
            )
        }
    }

    companion object {
        /**
         * The logger is named after the class's simple name, not its full name.
         */
        private val logger: Logger = LoggerFactory.getLogger(BridgeAPCommunicationsAPIWrapper::class.java.simpleName)
    }
}
