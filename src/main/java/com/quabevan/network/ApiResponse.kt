/*
 * Wraps a Retrofit Response in a sealed result type and sorts each call outcome into a subclass.
 * The first create overload sorts a completed exchange by status and body. The second turns a
 * thrown error into an error case and builds a synthetic error Response when none is given, so
 * every subclass still has one for code, headers, message and rawResponse to read.
 */
package com.quabevan.network

import java.io.IOException
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response

sealed class ApiResponse<T>(internal val mOriginalResponse: Response<T>) {
    val code: Int get() {
        return mOriginalResponse.code()
    }

    val headers: Headers get() {
        return mOriginalResponse.headers()
    }

    val message: String get() {
        return mOriginalResponse.message()
    }

    val rawResponse: okhttp3.Response get() {
        return mOriginalResponse.raw()
    }

    companion object {
        const val ERROR_CODE_IO: Int = 10001

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                // A success status with a null body, or status 204 even with a body, becomes the
                // empty case; for example, 200 with a body yields the success case.
                if (body != null && response.code() != 204) {
                    ApiSuccessResponse(body, response)
                } else {
                    ApiEmptyResponse<T>(response)
                }
            } else {
                ApiErrorResponse<T>(HttpExceptionWrapper(response), response)
            }
        }

        fun <T> create(error: Throwable, response: Response<T>?): ApiErrorResponse<T> {
            // An IOException, or a passed response already carrying ERROR_CODE_IO, goes to the
            // unreachable case whatever else the response holds.
            return if (error is IOException || response?.code() == ERROR_CODE_IO) {
                var errorResponse = response
                if (errorResponse == null) {
                    errorResponse = Response.error(
                        ERROR_CODE_IO, "".toResponseBody(null)
                    )
                }
                ApiUnreachableResponse(error, errorResponse)
            } else {
                val errorMessage = error.message
                var errorResponse = response
                if (errorResponse == null) {
                    errorResponse = Response.error(
                        10000, ("err:$errorMessage").toResponseBody("text/plain".toMediaType())
                    )
                }
                ApiErrorResponse(error, errorResponse)
            }
        }
    }
}
