package com.quabevan.network

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * A non-2xx response, or a call that failed: [error] is what went wrong, and the response (a
 * synthetic one when none was received) still gives the code and the error body.
 */
open class ApiErrorResponse<T>(val error: Throwable, response: Response<T>) : ApiResponse<T>(response) {
    /**
     * The server's error body; it can be read once.
     */
    val errorBody: ResponseBody?
        get() = mOriginalResponse.errorBody()
}
