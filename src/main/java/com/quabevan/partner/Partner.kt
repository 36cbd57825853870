package com.quabevan.partner

/**
 * What a partner's app can do with a lock it was given access to: unlock it with the serial
 * number and the authorization key the partner holds.
 */
interface Partner {
    suspend fun unlock(
        serialNumber: String,
        authKey: String,
        canceledOperationStatusListener: CanceledOperationStatusListener?
    ): PartnerUnlockResult
}
