/*
 * Loads one lock from the local database for the id given at creation and exposes the outcome as
 * LiveData. Construction calls loadLock, which sets a Processing state at once. It then reads the
 * repository on the injected dispatcher and posts either a Failure or a Success that wraps the
 * lock in FoundedLock.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

@HiltViewModel(assistedFactory = BluetoothTestSignalViewModelFactory::class)
class BluetoothTestSignalViewModel @AssistedInject constructor(
    @Assisted val lockId: String,
    val lockRepository: LockRepository,
    @IODispatcher val dispatcher: CoroutineDispatcher
) : ViewModel() {
    sealed class ViewState {
        data class FoundedLock(val lock: Lock) : ViewState()
    }

    private val mutableViewState = MutableLiveData<ViewModelResult<ViewState>>()

    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = mutableViewState

    init {
        loadLock()
    }

    fun loadLock() {
        // This uses value, so it must run on the main thread; the results below use postValue
        // because they are produced on the dispatcher.
        mutableViewState.value = ViewModelResult.Processing.forInitialization(0f)
        viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(lockId)
            // A missing lock gives a Failure state, and nothing retries unless loadLock is called
            // again.
            if (lock == null) {
                mutableViewState.postValue(ViewModelResult.Failure.forInitialization("unable to fetch lock"))
            } else {
                mutableViewState.postValue(ViewModelResult.Success.forInitialization(ViewState.FoundedLock(lock)))
            }
        }
    }
}
