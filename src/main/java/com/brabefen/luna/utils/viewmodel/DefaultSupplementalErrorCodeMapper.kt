package com.brabefen.luna.utils.viewmodel

import java.io.IOException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 *
 * <P> Example code mapper implementation.</P>
 */
object DefaultSupplementalErrorCodeMapper : (Throwable?) -> Int {
    /**
     * <p> Maps an [error] into a supplemental error code that represents the cause of the error.</p>
     */
    override fun invoke(error: Throwable?): Int {
        // A null error yields SUPL_ERR_NONE, and so does any throwable that matches no branch.
        return error?.let {
            when {
                // The cause is tested before the outer type, so a wrapped UnknownHostException
                // outranks it. A bare UnknownHostException is itself an IOException and maps to
                // SUPL_ERR_IO.
                error.cause is UnknownHostException -> SupplementalErrorCodes.SUPL_ERR_UNKNOWN_HOST
                error is HttpException -> SupplementalErrorCodes.SUPL_ERR_HTTP
                error is IOException -> SupplementalErrorCodes.SUPL_ERR_IO
                error is NullPointerException -> SupplementalErrorCodes.SUPL_ERR_EMPTY
                else -> SupplementalErrorCodes.SUPL_ERR_NONE
            }
        } ?: SupplementalErrorCodes.SUPL_ERR_NONE
    }
}
