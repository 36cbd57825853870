package com.brabefen.luna.model.provider.mod.intf

import com.brabefen.luna.model.Lock
import io.reactivex.Single

/**
 * The Single carries the commit result, or an error if committing fails.
 */
interface LockModProvider {
    /**
     * Save local lock changes
     * Returns [Single] boolean complete with the result value if changes committed successfully, error otherwise
     */
    fun saveLock(lock: Lock): Single<Boolean>
}
