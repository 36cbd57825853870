package com.quabevan.network

import retrofit2.HttpException
import retrofit2.Response

/**
 * The error of a non-2xx response: an [HttpException] ("HTTP code message") over that response.
 */
class HttpExceptionWrapper(response: Response<*>) : HttpException(response)
