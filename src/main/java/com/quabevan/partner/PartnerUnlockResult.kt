package com.quabevan.partner

/**
 * The outcome of a partner unlock.
 */
sealed class PartnerUnlockResult {
    object Success : PartnerUnlockResult()

    data class Failure(val errorCode: UnlockErrorCode, val cause: Throwable? = null) : PartnerUnlockResult()
}
