/*
 * Pub/sub error holding a numeric code (0 by default), an optional message and a cause passed to
 * Exception.
 */
package com.brabefen.luna.network.dataStream

class PubSubException(
    val code: Int = 0,
    override val message: String? = null,
    val throwable: Throwable? = null
) : Exception(throwable) {

    override fun toString(): String {
        return "PubSubException(code=$code, message=$message, cause=${cause?.toString()})"
    }

    companion object {
        const val SC_FORBIDDEN = 403
    }
}
