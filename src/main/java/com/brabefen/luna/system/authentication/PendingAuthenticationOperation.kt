package com.brabefen.luna.system.authentication

import com.brabefen.luna.model.Lock

/**
 * Wrapper class that will hold information to know when an [Intent] call has successfully
 * completed authentication, and then can perform the [AuthenticationOperation]
 *
 * @param lockID The Lock ID that the authentication operation intent was made against.
 * @param authenticationOperation The desired action to perform against the lock
 * @param timeStamp the [System.currentTimeMillis] at which the original were made.
 */
data class PendingAuthenticationOperation(val lockID: String, val authenticationOperation: AuthenticationOperation, val timeStamp: Long) {
    /**
     * ONE_MINUTE is 60000 ms. verifyLockAndTimeStamp accepts only a matching lock ID and a
     * timeStamp strictly newer than now minus 60000. For example, created at 1000 and checked at
     * 61000 gives 1000 > 1000, which is false, so the pending operation is rejected.
     */
    companion object {
        // The max time allowed after an AuthenticationIntent Result is returned that the operation will be attempted
        @Suppress("MagicNumber")
        const val ONE_MINUTE = 1000 * 60
    }

    /**
     * Evaluates the given [Lock] and the timeStamp passed the methods creation to the current time
     * to ensure this object is valid.
     *
     * @param lock The lock that this object compares equality against
     * @return boolean representing whether or not the object is valid or not, and can therefore execute the code path
     */
    fun verifyLockAndTimeStamp(lock: Lock): Boolean =
        lock.getID() == lockID && (timeStamp > ((System.currentTimeMillis()) - ONE_MINUTE))
}
