package com.quabevan.network

import retrofit2.Response

/**
 * A 2xx response with a body (other than 204).
 */
class ApiSuccessResponse<T>(val body: T, response: Response<T>) : ApiResponse<T>(response)
