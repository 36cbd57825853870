/*
 * Builds RxJava Singles that fail at once with a NullPointerException, so providers can report a
 * missing bridge id, context, house id or lifecycle as a stream error rather than a throw. Each
 * named helper passes its fixed message to one shared builder, which formats the final text.
 */
package com.brabefen.luna.model.provider

import com.brabefen.luna.utils.ThreadUtil
import io.reactivex.Single
import java.util.Locale
import kotlin.jvm.JvmStatic

private const val ERRMSG_INVALID_BRIDGE_ID = "The Bridge argument is null or empty"
private const val ERRMSG_INVALID_CONTEXT = "The Context is null or empty"
private const val ERRMSG_INVALID_HOUSE_ID = "The House Id argument is null or empty"
private const val ERRMSG_INVALID_LIFECYCLE = "The Lifecycle is null or empty"

/**
 * Helpful util functions needed by various repository's provider interface
 */
class ProviderUtil {

    companion object {

        @JvmStatic
        fun <T> newNullPointerExceptionErrorSingle(msg: String): Single<T> {
            // Formats with Locale.US as "msg (name)", where name is whatever
            // ThreadUtil.getBackStackedMethodNameAt(2) returns, e.g. "The Bridge argument is null
            // or empty (name)".
            val exceptionMsg = String.format(Locale.US, "%s (%s)", msg, ThreadUtil.getBackStackedMethodNameAt(2))
            return Single.error(NullPointerException(exceptionMsg))
        }

        @JvmStatic
        fun <T> bridgeIdIsNullOrEmpty(): Single<T> {
            return newNullPointerExceptionErrorSingle(ERRMSG_INVALID_BRIDGE_ID)
        }

        @JvmStatic
        fun <T> contextIsNullOrEmpty(): Single<T> {
            return newNullPointerExceptionErrorSingle(ERRMSG_INVALID_CONTEXT)
        }

        @JvmStatic
        fun <T> houseIdIsNullOrEmpty(): Single<T> {
            return newNullPointerExceptionErrorSingle(ERRMSG_INVALID_HOUSE_ID)
        }

        @JvmStatic
        fun <T> lifecycleIsNullOrEmpty(): Single<T> {
            return newNullPointerExceptionErrorSingle(ERRMSG_INVALID_LIFECYCLE)
        }
    }
}
