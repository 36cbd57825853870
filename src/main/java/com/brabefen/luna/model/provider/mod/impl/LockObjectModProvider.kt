package com.brabefen.luna.model.provider.mod.impl

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.provider.mod.intf.LockModProvider
import com.brabefen.luna.repository.LockRepository
import io.reactivex.Single
import javax.inject.Inject

class LockObjectModProvider @Inject constructor(private val lockRepository: LockRepository) : LockModProvider{

    /**
     * Saves a lock object on the DB
     *
     * @param lock [Lock] to be saved
     */
    override fun saveLock(lock: Lock): Single<Boolean> {
        // Emits true whenever writeToDBAsync returns without throwing; a thrown exception becomes
        // the Single's error instead.
        return Single.fromCallable {
            lockRepository.writeToDBAsync(lock)
            true
        }
    }
}
