/*
 * Exception carrying an integer error type, which is matched against the two codes in the
 * companion.
 */
package com.brabefen.luna.network.http

class SmartLockSetupException(val errorType: Int) : Exception() {
    companion object {
        const val DUPLICATE_LOCK = 1
        const val NO_DEVICES_FOUND = 2
    }
}
