/*
 * Defines a sealed RuntimeException base that carries a numeric code and an optional string code.
 * fromApiResponse turns a failed HTTP response into an operation exception. fromDeviceResponse
 * reads a device's JSON reply, returns null on success, maps other error strings to operation
 * codes, and turns any failure into an internal unknown-lock error. The nested interfaces describe
 * how error codes expose keys, sources and properties.
 */
package com.quabevan.error

import com.quabevan.Log
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiResponse
import com.quabevan.network.ApiSuccessResponse

import org.json.JSONObject

import retrofit2.HttpException

sealed class BrabeFenError(
    val code: Int,
    val codeStr: String?,
    msg: String?,
    cause: Throwable?
) : RuntimeException(msg, cause) {

    companion object {
        private val TAG = BrabeFenError::class.java.simpleName

        fun fromApiResponse(
            response: ApiResponse<*>,
            message: String? = null
        ): BrabeFenOperationException {
            // Passing a success response throws IllegalArgumentException rather than returning.
            return when (response) {
                is ApiSuccessResponse -> throw IllegalArgumentException("The response is not an error response: [$response]")

                is ApiErrorResponse -> {
                    val errCode = response.code
                    BrabeFenOperationException(
                        errCode,
                        null,
                        response.errorBody?.string() ?: (message ?: ""),
                        HttpException(response.mOriginalResponse)
                    )
                }

                is ApiEmptyResponse -> {
                    // An empty response has no status to report, so it gets the fixed code -2.
                    BrabeFenOperationException(-2, null, message ?: "", HttpException(response.mOriginalResponse))
                }
            }
        }

        @JvmStatic
        fun fromDeviceResponse(json: JSONObject): BrabeFenError? {
            return try {
                // Expects a payload object with an error string. A missing key makes org.json
                // throw JSONException, which the catch below handles.
                val payload = json.getJSONObject("payload")
                val errorCode = payload.getString("error")
                if (errorCode == "COMM_SUCCESS") null
                else {
                    // If this lookup throws, the catch below also handles it.
                    val operationError = BrabeFenOperationException.OperationErrorCode.resolveErrorString(
                        errorCode
                    )
                    BrabeFenOperationException(
                        operationError.internalCode,
                        operationError.errorString,
                        operationError.properties.description,
                        null
                    )
                }
            } catch (e: Exception) {
                // Every failure becomes LOCK_UNKNOWN_ERROR, using its user message as the text and
                // the original exception as the cause.
                Log.w(TAG, "Exception: ", e)
                val internalErrorCode =
                    BrabeFenInternalOperationException.InternalOperationErrorCode.LOCK_UNKNOWN_ERROR
                BrabeFenInternalOperationException(
                    internalErrorCode,
                    internalErrorCode.properties.userMessageAction,
                    e
                )
            }
        }
    }

    interface ErrorSource

    interface ErrorKey

    interface ErrorProperties<out EK : ErrorKey, out ES : ErrorSource> {
        val userMessageAction: String
        val errorKey: EK
        val description: String
        val possibleErrorSources: List<ES>
    }

    /**
     * The out variance lets a code with narrower key, source or property types be used where the
     * wider interface types are expected.
     */
    interface ErrorCode<out EK : ErrorKey, out ES : ErrorSource, out EP : ErrorProperties<EK, ES>> {
        val internalCode: Int
        val externalCode: Int
        val errorString: String
        val properties: EP
    }
}
