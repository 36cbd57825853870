package com.quabevan.network

import retrofit2.Response

/**
 * A 204, or a 2xx response without a body.
 */
class ApiEmptyResponse<T>(response: Response<T>) : ApiResponse<T>(response)
