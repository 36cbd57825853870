package com.quabevan.network

import retrofit2.Response

/**
 * The server could not be reached (an IOException): the code is [ApiResponse.ERROR_CODE_IO].
 */
class ApiUnreachableResponse<T>(error: Throwable, response: Response<T>) : ApiErrorResponse<T>(error, response)
