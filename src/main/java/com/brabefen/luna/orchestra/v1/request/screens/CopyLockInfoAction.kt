/*
 * Wraps a save as a no-argument action that hands onCopy a copy of lockInfo with its
 * lockDescription replaced by description.
 */
package com.brabefen.luna.orchestra.v1.request.screens

import com.brabefen.luna.orchestra.util.simplified.LockInfo

class CopyLockInfoAction(
    private val onCopy: (LockInfo) -> Unit,
    private val lockInfo: LockInfo,
    private val description: String
): () -> Unit {
    override fun invoke() {
        onCopy(lockInfo.copy(lockDescription = description))
    }

}
