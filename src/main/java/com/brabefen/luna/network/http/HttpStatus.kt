/*
 * Names the HTTP status codes the client checks for, including several non-standard 4xx values,
 * and bounds the 5xx range.
 */
package com.brabefen.luna.network.http

class HttpStatus {
    companion object {
        const val SC_TOKEN_INVALID = 401
        const val SC_FORBIDDEN = 403
        const val SC_NOT_FOUND = 404

        const val SC_BAD_REQUEST = 400
        const val SC_CONFLICT = 409
        const val SC_CONFLICT_IDENTIFIER = 479
        const val SC_PRECONDITION_REQUIRED = 428
        const val BRIDGE_OVERRIDE_SETUP = 462
        const val BRIDGE_ALREADY_SETUP = 463
        const val SC_LOCKED = 423
        const val SC_PRECONDITION_FAILED = 412
        const val SC_UNPROCESSABLE_ENTITY = 422
        const val SC_REGION_NOT_MATCH = 470
        const val SC_TOO_MANY_REQUESTS = 429

        const val SERVER_ERROR_START = 500
        const val SERVER_ERROR_END = 599
    }
}

/**
 * The range is inclusive at both ends: 500 and 599 count as server errors, while 499 and 600 do
 * not.
 */
val Int.isHttpServerError: Boolean
    get() = this in HttpStatus.SERVER_ERROR_START..HttpStatus.SERVER_ERROR_END
