/*
 * Loads a lock from the repository on an injected background dispatcher and exposes it as
 * LiveData. The lock id comes from saved state. lockValue stays null until initLockLiveData has
 * run and the posted value has been delivered.
 */
package com.brabefen.luna.ui.setup.setupWifi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class StartWifiSetupViewModel @Inject constructor(
    private val handle: SavedStateHandle,
    private val repository: LockRepository,
@IODispatcher private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * A missing "lock_id" key becomes an empty string, so the database lookup still runs rather
     * than failing on null.
     */
    val lockId: String
        get() = handle.get<String>("lock_id") ?: ""

    var lock: MutableLiveData<Lock> = MutableLiveData()

    fun initLockLiveData() {
        viewModelScope.launch(dispatcher) {
            val lock = repository.lockFromDB(lockId)
            if (lock != null) {
                // postValue is needed because this coroutine runs off the main thread, and
                // observers receive the update later.
                this@StartWifiSetupViewModel.lock.postValue(lock)
            } else {
                logger.error("Failed to fetch Lock from Local DB")
            }
        }
    }

    /**
     * Reads the LiveData directly, so it can still be null right after the value is posted.
     */
    val lockValue: Lock?
        get() = lock.value

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(StartWifiSetupViewModel::class.java)
    }
}
