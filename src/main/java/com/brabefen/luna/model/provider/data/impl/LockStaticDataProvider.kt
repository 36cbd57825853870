/*
 * Serves a lock from the local database through the injected repository as a Single, and answers
 * an empty id with an error Single without querying.
 */
package com.brabefen.luna.model.provider.data.impl

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.provider.data.intf.LockDataProvider
import com.brabefen.luna.repository.LockRepository
import io.reactivex.Single
import javax.inject.Inject

/**
 * Implementation of [LockDataProvider] interface.
 * It will fetch the lock from the database through the [LockRepository].
 */
class LockStaticDataProvider @Inject constructor(private val lockRepository: LockRepository) : LockDataProvider {

    @Throws(NullPointerException::class)
    override fun getLock(lockId: String): Single<Lock> {

        return if (lockId.isEmpty()) {
            Single.error(NullPointerException("Lock id is empty"))
        } else {
            // The repository read is deferred until subscription, so it runs on the subscriber's
            // thread; a thrown exception, or a null result under RxJava 2, becomes the Single's
            // error.
            return Single.fromCallable {
                lockRepository.lockFromDB(lockId)
            }
        }
    }
}
