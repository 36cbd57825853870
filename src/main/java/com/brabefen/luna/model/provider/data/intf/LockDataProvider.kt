/*
 * Contract for loading one lock by its id as a Single.
 */
package com.brabefen.luna.model.provider.data.intf

import com.brabefen.luna.model.Lock
import io.reactivex.Single

/**
 * Data provider interface
 */
interface LockDataProvider {

    fun getLock(lockId: String): Single<Lock>
}
