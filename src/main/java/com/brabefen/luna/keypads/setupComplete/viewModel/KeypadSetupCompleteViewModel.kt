/*
 * Loads the house ID of one lock from the local lock repository on a worker dispatcher and exposes
 * it as LiveData wrapped in a result type that marks processing, success or failure. Creating the
 * view model starts the first load. Later calls to loadHouseId start a new fetch only after a
 * failure, and do nothing while a fetch is pending or once it has succeeded. The first load
 * reports initialization results, while retries report event results.
 */
package com.brabefen.luna.keypads.setupComplete.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = KeypadSetupCompleteViewModelFactory::class)
class KeypadSetupCompleteViewModel @AssistedInject constructor(
    @Assisted private val mLockId: String,
    private val mLockRepository: LockRepository,
    @IODispatcher private val mWorkerDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * A null value means no load has started yet, and loadHouseId uses this to tell a first load
     * apart from a retry.
     */
    private val houseIdLiveData: MutableLiveData<ViewModelResult<String>> = MutableLiveData()

    init {
        loadHouseId()
    }

    /**
     * Runs on the worker dispatcher, so it uses postValue rather than assigning value. A lock
     * missing from the database becomes a Failure with a message, not an exception.
     */
    suspend fun fetchHouseId(isInitialization: Boolean) = withContext(mWorkerDispatcher) {
        val lock = mLockRepository.lockFromDB(mLockId)
        if (lock != null) {
            houseIdLiveData.postValue(
                if (isInitialization) {
                    ViewModelResult.Success.forInitialization(lock.houseID)
                } else {
                    ViewModelResult.Success.forEvent(lock.houseID)
                }
            )
        } else {
            logger.error("Could not find lock with lock id (REDACTED")
            houseIdLiveData.postValue(
                if (isInitialization) {
                    ViewModelResult.Failure.forInitialization("Failed to find lock")
                } else {
                    ViewModelResult.Failure.forEvent("Failed to find lock")
                }
            )
        }
    }

    val houseId: LiveData<ViewModelResult<String>>
        get() = houseIdLiveData

    fun loadHouseId() {
        viewModelScope.launch {
            // Processing is stored before each fetch, so a call made while a fetch is pending
            // falls into the empty branch and starts nothing.
            when (houseIdLiveData.value) {
                is ViewModelResult.Success, is ViewModelResult.Processing -> {}
                is ViewModelResult.Failure -> {
                    logger.debug("Reloading the house id from a failed state")
                    // For example, if the first load fails and loadHouseId is called again, this
                    // stores Processing and fetches with isInitialization false, so the later
                    // Success or Failure is an event result.
                    houseIdLiveData.value = ViewModelResult.Processing.forEvent(0f, null)
                    fetchHouseId(false)
                }
                null -> {
                    logger.debug("Loading from uninitialized state")
                    houseIdLiveData.value = ViewModelResult.Processing.forInitialization(0f, null)
                    fetchHouseId(true)
                }
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(KeypadSetupCompleteViewModel::class.java)
    }
}
