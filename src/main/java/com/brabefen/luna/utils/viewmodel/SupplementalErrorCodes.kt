package com.brabefen.luna.utils.viewmodel

/**
 * <P>Generic and predefined error codes to be used for additional error information. Includes values that provide
 * generic and predefined error code values to improve error granularity. Providing and improved level of error
 * reporting for the [ViewModelResult.Failure] instances.</P>
 *
 * @see [ViewModelException.suplErrCode]
 * @see [ViewModelErrorInfo.suplErrCode]
 * @see [ViewModelResult.Failure.suplErrCode]
 */
object SupplementalErrorCodes {
    /**
     * <p> No error code is defined.</p>
     */
    const val SUPL_ERR_NONE = 0

    /**
     * <p> The returned value is empty</p>
     */
    const val SUPL_ERR_EMPTY = 1

    /**
     * <p> HTTP error</p>
     */
    const val SUPL_ERR_HTTP = 2

    /**
     * <p> IO error</p>
     */
    const val SUPL_ERR_IO = 3

    /**
     * <p> The network is currently busy or congested. The operation should be retried after a delay.</p>
     */
    const val SUPL_ERR_BUSY = 4

    /**
     * <p> The operation is not allowed or not implemented.</p>
     */
    const val SUPL_ERR_OP_NOT_ALLOWED = 5

    /**
     * <p> Error value from the application</p>
     */
    const val SUPL_ERR_SN_INVALID = 0x10 //16

    /**
     * <p> The user was initially registered to the current user</p>
     */
    const val SUPL_ERR_SN_REG_CURRENT_USER = 0x11 //17

    /**
     * <p> The user was initially registered with another user</p>
     */
    const val SUPL_ERR_SN_REG_OTHER_USER = 0x12 //18

    /**
     * This error-code is used to indicate situations when the local copy of the store has inconsistencies.
     *
     * Note that there are sub-reasons that might be matched by the suplErroCode & 0x7F.
     * Some of these sub-reason are:
     *  * <b><code>[SUPL_ERR_CURRENT_USER_NOT_FOUND]</code><b>
     *  * <b><code>[SUPL_ERR_PROFILE_USER_NOT_FOUND]</code><b>
     *  * <b><code>[SUPL_ERR_HOUSE_NOT_FOUND]</code><b>
     *  * <b><code>[SUPL_ERR_LOCK_NOT_FOUND]</code><b>
     */
    const val SUPL_ERR_LOCAL_STORE_INCONSISTENT = 0x80 // 128

    /**
     * Exception thrown when attempting to interact with a [CurrentUser] object that was
     * not found, returned Null, or was deleted.
     *
     * This exception can occur when attempting to interact with a specific
     * [CurrentUser] object, but the object cannot be located.
     */
    const val SUPL_ERR_CURRENT_USER_NOT_FOUND = 0x81 // 129

    /**
     * Exception thrown when attempting to interact with a [ProfileUser] object that was
     * reported as existing, but could not be found in the local database.
     *
     * This exception can occur when attempting to interact with a specific
     * [ProfileUser] object, but the object cannot be located. The object may
     * have been deleted from the local database without sufficient notice.
     **/
    const val SUPL_ERR_PROFILE_USER_NOT_FOUND = 0x82 // 130

    /**
     * Exception thrown when attempting to interact with a
     * house object that was reported as existing,
     * but could not be found in the local database.
     *
     * This exception can occur when attempting to read, write, or delete a specific
     * house object, but the object cannot be located. The object may
     * have been deleted from the local database without sufficient notice.
     */
    const val SUPL_ERR_HOUSE_NOT_FOUND = 0x83 // 131

    /**
     * Exception thrown when attempting to interact with a Cached Lock object
     * stored on a house object that was reported as existing,
     * but could not be found in the local database.
     *
     * This exception can occur when attempting to read, write, or delete a
     * Cached Lock object stored within a house object,
     * but the object cannot be located. The object may
     * have been deleted from the local database without sufficient notice.
     */
    const val SUPL_ERR_LOCK_NOT_FOUND = 0x84 // 132

    /**
     * Exception thrown when attempting to interact with an external service and
     * conection cannot be estalished because of unknown host.
     */
    const val SUPL_ERR_UNKNOWN_HOST = 0x85 // 133

    /**
     * Function tests for a match of the "local store inconsistency" flag
     * and returns the result.
     */
    fun isLocalStoreInconsistency(suplErroCode: Int): Boolean {
        // This tests only bit 0x80, not equality, so every code in 0x80..0xFF matches.
        // SUPL_ERR_HOUSE_NOT_FOUND (0x83 = 131) gives 131 and 128 = 128, which is true, while
        // SUPL_ERR_SN_INVALID (0x10 = 16) gives 16 and 128 = 0, which is false. Larger values that
        // carry the same bit also match, e.g. 0x180 = 384 gives 384 and 128 = 128. The codes below
        // 0x80, including SUPL_ERR_NONE, never match. The low seven bits then give the sub-reason:
        // 0x81 and 0x7F = 1, 0x84 and 0x7F = 4. Changing the value of
        // SUPL_ERR_LOCAL_STORE_INCONSISTENT changes which codes this accepts.
        return (suplErroCode and SUPL_ERR_LOCAL_STORE_INCONSISTENT) != 0
    }

    /**
     * <p>Annotations used to validate the errors associated with SN validation. Can be used to indicate that an [Int]
     * corresponds to the commented SN error.</p>
     * @see [SUPL_ERR_SN_INVALID]
     * @see [SUPL_ERR_SN_REG_CURRENT_USER]
     * @see [SUPL_ERR_SN_REG_OTHER_USER]
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SupplErrSnValidation
}
