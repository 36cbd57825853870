package com.brabefen.luna.orchestra.v1.util

/**
 * Non-negative codes are operation failures. The negative ranges group user conditions (-1s),
 * network failures (-1000s) and approvals (-9000s).
 */
class ErrorCodes {
    companion object {
        /**
         * This equals OrchestraException.UNKNOWN_ERROR, so an exception built without a code
         * reports this value.
         */
        const val ERROR_DEFAULT = 0
        const val ERROR_CHARACTER_LENGTH_EXCEEDS_LIMIT = 1
        const val ERROR_FAILED_TO_UPDATE_LOCK_DESCRIPTION = 2
        const val ERROR_LOCK_NOT_FOUND = 3
        const val ERROR_LOCK_OFFLINE = 4

        /**
         * user condition errors like no current user or an operation in progress
         */
        const val ERROR_CURRENT_USER_NULL = -1
        const val ERROR_OPERATION_IN_PROGRESS = -2

        /**
         * network or library wrapper exceptions
         */
        const val HTTP_ERROR = -1001
        const val UNKNOWN_HOST_EXCEPTION = -1002

        /**
         * specific to the accepting or approval of requests
         */
        const val APPROVAL_ERROR_NO_LOCK_SELECTION = -9001
        const val APPROVAL_ERROR_MULTILOCK_NOT_SUPPORTED = -9002
    }
}
