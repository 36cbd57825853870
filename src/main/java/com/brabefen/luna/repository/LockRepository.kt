package com.brabefen.luna.repository

import com.brabefen.luna.database.devices.LockEntity
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.HostHardwareLockInfo
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.google.gson.JsonObject
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class LockRepository {
    private suspend fun updateLock(dispatcher: CoroutineDispatcher, lock: Lock) = coroutineScope {
        // The fetch runs on the given dispatcher and is awaited at once, so nothing below runs
        // until the response arrives.
        val result = async(dispatcher) { apiWrapper.getLockInfo(lock.id) }.await()

        when (result) {
            is AuResult.Success -> {
                val lockResult = result.value
                LOG.info("Updating the lock info and credentials", BrabeFenUtils.idLogHash(lock.id))
                // The fetched info is applied before any save, so every stored copy reflects it.
                lock.update(lockResult)
                lock.checkAndSaveHandshakeKeySynced()

                bridgeRepository.update(lock, lock.bridge)
                loadCapabilities(lock)
                saveCredentialOnlyUserToDB(lock)
                writeToDBAsync(lock)
                lockDao.saveLock(LockEntity(lock))

                return@coroutineScope true
            }

            is AuResult.Failure -> {
                LOG.warn("Failed to update the lock", result.error)
                // A failed fetch leaves the lock and the stored data untouched.
                return@coroutineScope false
            }
        }
    }

    class HostHardwareInfoMapper(private val lock: Lock) : (JsonObject) -> Single<out AuResult<HostHardwareLockInfo>> {
        override fun invoke(json: JsonObject): Single<out AuResult<HostHardwareLockInfo>> {
            // A response without a "lock" object becomes a Failure value inside the Single, not an
            // error signal.
            val hhLockInfoJson = json.getAsJsonObject("lock")
            return if (hhLockInfoJson != null) {
                val hhLockInfo = HostHardwareLockInfo.fromJson(hhLockInfoJson)
                LOG.debug("Lock's host hardware info found (lock = {}, hh = {})", BrabeFenUtils.idLogHash(lock.id), hhLockInfo)
                Single.just(AuResult.Success(hhLockInfo))
            } else {
                val message = "Lock host hardware info could not be found: ($json)"
                LOG.warn(message)
                Single.just(AuResult.Failure(RuntimeException(message)))
            }
        }
    }

    class LockInfoUpdateJsonMapper(private val lock: Lock) : (JsonObject) -> Single<out Boolean> {
        override fun invoke(json: JsonObject): Single<out Boolean> {
            return BrabeFenAPIClient.updateLockInfo(lock, json)
        }
    }

    object SelectQueryFactory : () -> Select {
        override fun invoke(): Select {
            return SQLite.select()
        }
    }

    class LockNameUpdateCallback(
        private val lock: Lock,
        private val name: String
    ) : (Boolean) -> Unit {
        override fun invoke(success: Boolean) {
            lock.name = name
            LOG.debug("Successfully changed lock name")
        }
    }

    class LockInfoUpdateJsonMapperAlt(private val lock: Lock) : (JsonObject) -> Single<out Boolean> {
        override fun invoke(json: JsonObject): Single<out Boolean> {
            return BrabeFenAPIClient.updateLockInfo(lock, json)
        }
    }

    /**
     * Mutates and returns the same lock instance that was passed in, not a copy.
     */
    class LockUpdateHandler(private val lock: Lock, private val repository: LockRepository) : (JsonObject) -> Lock {
        override fun invoke(json: JsonObject): Lock {
            LOG.debug("Updating the lock info and credential: ${BrabeFenUtils.idLogHash(lock.id)}")
            lock.update(Lock(json))
            lock.checkAndSaveHandshakeKeySynced()
            // blockingGet holds the calling thread until the bridge update completes. A bridge
            // Failure is only logged, and the lock update carries on either way.
            val res = repository.bridgeRepository.updateRx(lock, lock.bridge).blockingGet()
            if (res is AuResult.Success) {
                LOG.info("update bridge success")
            } else if (res is AuResult.Failure) {
                LOG.error("update bridge fail ${res.error}")
            }
            repository.loadCapabilities(lock)
            repository.writeToDBAsync(lock)
            repository.updateRuleDataToDB(lock)
            repository.updateUserData(json, lock)
            // Persist credentials and the lock entity in the background
            GlobalScope.launch {
                // These saves may finish after invoke has returned the lock, so a caller reading
                // the database straight away may not see them yet.
                repository.saveCredentialOnlyUserToDB(lock)
                repository.lockDao.saveLock(LockEntity(lock))
            }
            return lock
        }
    }
}
