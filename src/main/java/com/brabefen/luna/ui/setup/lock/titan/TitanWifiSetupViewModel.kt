/*
 * Opens a BLE connection to the given lock on the injected dispatcher, then reads the lock's
 * external module serial number and publishes the outcome as a view state through LiveData. A null
 * lock, a failed connection or an empty serial number each post a failure state instead. The two
 * click handlers only echo the user's choice back as a state for the screen to act on. The
 * connection is closed when it fails to open or when the ViewModel is cleared.
 */
package com.brabefen.luna.ui.setup.lock.titan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.utils.AuResult

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class TitanWifiSetupViewModel(
    private val lock: Lock?,
    ioDispatcher: CoroutineDispatcher,
) : ViewModel() {


    private val _viewState = MutableLiveData<TitanWifiSetupViewState>()

    val viewState: LiveData<TitanWifiSetupViewState>
        get() = _viewState



    /**
     * This property is declared before init, so it is already set when the launched coroutine
     * calls open. onCleared closes whichever instance is held at that point.
     */
    var lockConnection: ManagedLockConnection = ManagedLockConnection()


    init {
        viewModelScope.launch(ioDispatcher) {
            if (lock == null) {
                // postValue is used because this coroutine runs on the injected dispatcher, which
                // may not be the main thread.
                _viewState.postValue(TitanWifiSetupViewState.LockObjectNull)
                return@launch
            }
            val bleOpenLockConnection = lockConnection.open(lock)

            when (bleOpenLockConnection) {
                is AuResult.Success -> {
                    fetchModuleSerialNumber()
                }
                is AuResult.Failure -> {
                    _viewState.postValue(TitanWifiSetupViewState.ModuleSerialNumberFailed(Throwable("BLE Connection Could not be established")))
                    lockConnection.close()
                }
            }

        }
    }

    private suspend fun fetchModuleSerialNumber() {
        val moduleSerialNumber = lock?.externalModuleSerialNumber?.await()

        // Null and "" are both reported as ModuleSerialNumberFailed; only a non-empty serial
        // reaches the success state.
        if (!moduleSerialNumber.isNullOrEmpty()) {
            _viewState.postValue(TitanWifiSetupViewState.ModuleSerialNumberSuccess(moduleSerialNumber))
        } else {
            _viewState.postValue(TitanWifiSetupViewState.ModuleSerialNumberFailed(Throwable("Error Fetching Module Serial Number")))
        }

    }



    override fun onCleared() {
        lockConnection.close()
        super.onCleared()
    }

    fun wifiSetupErrorCancelClicked() {
        _viewState.postValue(TitanWifiSetupViewState.WifiSetupErrorCancelClicked)
    }

    fun wifiSetupErrorTryAgainClicked() {
        _viewState.postValue(TitanWifiSetupViewState.WifiSetupErrorTryAgainClicked)
    }


    sealed class TitanWifiSetupViewState {
        data class ModuleSerialNumberSuccess(val moduleSerialNumber: String) : TitanWifiSetupViewState()
        data class ModuleSerialNumberFailed(val throwable: Throwable) : TitanWifiSetupViewState()
        object LockObjectNull : TitanWifiSetupViewState()
        object WifiSetupErrorTryAgainClicked : TitanWifiSetupViewState()
        object WifiSetupErrorCancelClicked : TitanWifiSetupViewState()
    }
}
