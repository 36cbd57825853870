/*
 * Sends a remote command for a lock through the API wrapper, off the main thread, and returns the
 * parsed status as LiveData wrapped in AuResult. Each call gets its own LiveData, so calls share
 * no state.
 */
package com.brabefen.luna.ui.settings.bridge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.bridge.RemoteLockStatus
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignalStrengthViewModel(
    val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
    private val ioDispatcher: CoroutineDispatcher
) :
    ViewModel() {

    /**
     * No-argument constructor that builds the default API wrapper and uses Dispatchers.IO.
     */
    constructor():this(BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI()),Dispatchers.IO)

    fun getSignalStrength(
        lock: Lock,
        bridgeOperation: Bridge.BridgeOperation,
        keepPersistentConnection: Boolean,
        isSetup: Boolean
    ): LiveData<AuResult<RemoteLockStatus>> {
        // A new LiveData is made per call. It holds no value until the coroutine posts one.
        val data = MutableLiveData<AuResult<RemoteLockStatus>>()
        viewModelScope.launch(ioDispatcher) {
            try {
                val lockId = lock.id
                // The synchronous request runs on ioDispatcher, which keeps it off the caller's
                // thread.
                val response = brabeFenAPIClientWrapper.sendRemoteCommandSync(lock, bridgeOperation, keepPersistentConnection, isSetup)
                // A response that is not a JsonObject makes the cast throw. The catch below turns
                // that into a Failure.
                val lockState = RemoteLockStatus(lockId,(response as JsonObject))
                // postValue is used because this runs on a background thread.
                data.postValue(AuResult.Success(lockState))
            } catch (ex: Exception) {
                // Any exception from the request or the parsing reaches observers as a Failure.
                data.postValue(AuResult.Failure(ex))
            }
        }
        return data
    }
}
