package com.brabefen.luna.model.provider.mod.impl

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.intermediary.LockData
import com.brabefen.luna.model.provider.mod.intf.LockModProvider
import com.brabefen.luna.repository.LockRepository
import com.raizlabs.android.dbflow.config.FlowManager
import io.reactivex.Single
import javax.inject.Inject

class LockObjectModProvider @Inject constructor(private val lockRepository: LockRepository) : LockModProvider{

    /**
     * Saves a lock object on the DB
     *
     * @param lock [Lock] to be saved
     */
    override fun saveLock(lock: Lock): Single<Boolean> {
        // Writes the row on the subscribing thread and emits whether it was stored; a thrown
        // exception becomes the Single's error instead.
        return Single.fromCallable {
            FlowManager.getModelAdapter(LockData::class.java).save(LockData(lock))
        }
    }
}
