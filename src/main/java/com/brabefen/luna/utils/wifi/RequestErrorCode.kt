package com.brabefen.luna.utils.wifi

/**
 * Failure reasons from NetworkRequestFuture.get(); a network rejected by conditions also reports
 * NETWORK_NOT_FOUND.
 */
enum class RequestErrorCode {

    /**
     * No network matching the request criteria was found.
     */
    NETWORK_NOT_FOUND,

    /**
     * Request was cancelled before connection was established.
     */
    CANCELLED,

    /**
     * Process was interrupted while waiting on the connection
     */
    INTERRUPTED,

    /**
     * An unknown execution error.  The result carries the exception with more information.
     */
    UNKNOWN
}
