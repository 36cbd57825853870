package com.quabevan.partner

/**
 * Why a partner unlock failed.
 */
enum class UnlockErrorCode {
    /** The authorization key was refused (401, 404). */
    API_KEY_INVALID,
    /** The request was malformed (400). */
    PARAMS_IS_INVALID,
    /** The lock is disabled for this partner (403). */
    LOCK_DISABLED,
    /** Too many requests (429). */
    SERVER_BUSY,
    /** The lock can't be operated yet (412). */
    LOCK_NOT_READY,
    SERVER_ERROR,
    /** The lock could not be reached or did not unlock. */
    UNLOCK_ERROR,
    UNKNOWN_ERROR
}
