/*
 * Sealed error cases as singleton objects, so when checks can cover both exhaustively.
 */
package com.brabefen.luna.ui.settings.dualLock.model

sealed class DualLockException : Throwable() {
    object GroupIdEmpty : DualLockException()
    object SecondaryLockEmpty : DualLockException()
}
