/*
 * Runs the integration-mode screen for one lock. It loads the lock from the local database, opens
 * or reuses its Bluetooth connection, and streams the lock's status into lockStatus. Factory reset
 * runs a hard reset over Bluetooth, then a server reset, then clears local records. The RxJava
 * subscriptions share compositeDisposable, and they are disposed, along with the lock's Bluetooth
 * connection, when the ViewModel is cleared.
 */
package com.brabefen.luna.ui.main.house.lock.integrationMode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.ble2.PeripheralInfoCache
import com.brabefen.luna.ble2.PersistentLockConnection
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = LockIntegrationModeViewModelFactory::class)
class LockIntegrationModeViewModel @AssistedInject constructor(
    @Assisted val integratedLockID: String,
    val lockRepository: LockRepository,
    val houseRepository: HouseRepository,
    val brandedUrlCreator: BrandedUrlCreator
): ViewModel() {
    /**
     * Carries each status update and each connect or observe failure; init sets it with .value,
     * which LiveData allows only on the main thread.
     */
    val lockStatus = MutableLiveData<ViewModelResult<LockStatus>>()
    val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Null when lockFromDB finds no lock; then connecting and observing do nothing and factory
     * reset reports failure.
     */
    var integratedLock: Lock? = null
    /**
     * Created only when the lock loads; factory reset runs its device reset through it and shuts
     * it down after success.
     */
    var persistentLockConnection: PersistentLockConnection? = null

    init {
        integratedLock = lockRepository.lockFromDB(integratedLockID)
        if (integratedLock == null) {
            lockStatus.value = ViewModelResult.Failure.forInitialization("Lock Object is null ")
        }
        integratedLock?.let {
            persistentLockConnection = PersistentLockConnection(it)
        }
        // Called even when the lock is null, in which case it does nothing and only the init
        // failure is reported.
        connectLock()
    }

    fun connectLock() {
        integratedLock?.let { lock ->
            if(lock.hasOpenBLConnection()) {
                observeLockState()
            }else {
                val connectDisposable = lock.openBLConnection(
                    User.currentUser())
                    .subscribe({
                        observeLockState()
                    }) {
                        lockStatus.postValue(ViewModelResult.Failure(ViewModelException(
                            OperationType.EVENT, it.localizedMessage)))
                    }
                // Tracked so onCleared cancels a connect that is still pending.
                compositeDisposable.add(connectDisposable)
            }
        }
    }

    /**
     * Each call returns a new LiveData holding only this reset's result; steps stop at the first
     * failure, so if the server reset fails the local lock and house records are left in place.
     */
    fun factoryResetIntegratedLock(): LiveData<ViewModelResult<Unit>> {
        val deleteLockLiveData = MutableLiveData<ViewModelResult<Unit>>()
        if (integratedLock == null) {
            deleteLockLiveData.postValue(ViewModelResult.Failure(ViewModelException(OperationType.EVENT, "No lock provided")))
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                // Read again inside the coroutine because the property is a var; if it is null by
                // now the coroutine exits without posting a result.
                val localLock = integratedLock ?: return@launch
                val persistentLockConnection = persistentLockConnection ?: kotlin.run {
                    deleteLockLiveData.postValue(ViewModelResult.Failure(ViewModelException(OperationType.EVENT, "Unable to factory reset lock: ${BrabeFenUtils.idLogHash(localLock.id)}")))
                    return@launch
                }

                val resetOperation = localLock.sendBleFactoryReset(true, com.brabefen.luna.utils.LockFactoryResetUtil.LockResetType.HARD_RESET)

                // Any AuResult other than Success ends the reset before the server is contacted.
                when (persistentLockConnection.ensureBLEConnection(resetOperation)) {
                    is AuResult.Success -> { }
                    else -> {
                        deleteLockLiveData.postValue(ViewModelResult.Failure(ViewModelException(OperationType.EVENT, "Unable to factory reset lock: ${BrabeFenUtils.idLogHash(localLock.id)}")))
                        return@launch
                    }
                }

                // The server reset happens only after the device reset succeeded.
                when (lockRepository.resetLock(localLock.id)) {
                    is AuResult.Success -> { }
                    else -> {
                        deleteLockLiveData.postValue(ViewModelResult.Failure(ViewModelException(OperationType.EVENT, "Unable to reset on server lock: ${BrabeFenUtils.idLogHash(localLock.id)}")))
                        return@launch
                    }
                }

                // This lock is factory reset, make sure our local properties are cleared
                localLock.closeBLConnection()
                lockRepository.deleteLock(localLock)

                // A missing house is skipped; otherwise the lock is removed from it and the house
                // is rewritten.
                houseRepository.houseFromDB(localLock.houseID)?.let {
                    it.removeLock(localLock)
                    houseRepository.writeToDBAsync(it)
                }
                User.currentUser().invalidate()
                PeripheralInfoCache.getInstance().removePeripheralId(localLock.id)
                DatabaseSyncProxy.performHouseSync(localLock.houseID)
                // this@ is needed because the local val above shadows the property of the same
                // name.
                this@LockIntegrationModeViewModel.persistentLockConnection?.shutdown()
                deleteLockLiveData.postValue(ViewModelResult.Success(OperationType.EVENT, Unit, "FactoryResetAllegro"))
            }
        }
        return deleteLockLiveData
    }

    /**
     * Each call adds its own subscription to compositeDisposable; all of them stay active until
     * onCleared.
     */
    fun observeLockState() {
        integratedLock?.let { lock ->
            val lockStateDisposable =
            lock.lockStateUpdates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Only the lockStatus field of each update is published.
                    lockStatus.postValue(ViewModelResult.Success(operationType = OperationType.EVENT,
                        value = it.lockStatus, tag = null))
                }) {
                    lockStatus.postValue(ViewModelResult.Failure(ViewModelException(
                        OperationType.EVENT, it.localizedMessage)))
                }
            compositeDisposable.add(lockStateDisposable)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing first stops the connect and state callbacks before the Bluetooth connection is
        // closed.
        compositeDisposable.dispose()
        integratedLock?.let{
            it.closeBLConnection()
        }
    }
}
