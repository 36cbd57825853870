package com.quabevan.util

import java.io.IOException

/**
 * The user's access token has expired: requests are refused before they are sent.
 */
sealed class TokenExpiredError {
    /**
     * An IOException, so OkHttp and Retrofit hand it to the caller as a failed call.
     */
    class TokenExpiredException : IOException("The access token has expired")
}
