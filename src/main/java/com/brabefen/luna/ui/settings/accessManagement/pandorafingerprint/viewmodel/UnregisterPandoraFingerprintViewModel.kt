/*
 * Hilt view model for unregistering a fingerprint from a lock's keypad, built through an assisted
 * factory from a userId and a lockId. Construction starts loading on the IO dispatcher: the lock,
 * its keypad and the user come from the database, then the device resources for the keypad's
 * serial are fetched to expose a product image URL. A missing lock, a missing keypad, a missing
 * user or a failed fetch each ends loading with an initialization failure. mutableViewState is
 * internal so DeletePandoraFingerprintAction can post to it, while the UI reads the read-only
 * viewState. Background sync stays disabled from the start of loading until onCleared.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel

import androidx.annotation.UiThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.dagger.MainDispatcher
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = UnregisterPandoraFingerprintViewModelFactory::class)
class UnregisterPandoraFingerprintViewModel @AssistedInject constructor(
    @Assisted("userId") internal val userId: String,
    @Assisted("lockId") private val lockId: String,
    private val lockRepository: LockRepository,
    internal val keypadRepository: KeypadRepository,
    private val credentialRepository: CredentialRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    @IODispatcher private val workDispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * The logger is internal so DeletePandoraFingerprintAction can import it, and it is named by
     * the simple class name.
     */
    companion object {
        internal val logger = LoggerFactory.getLogger(UnregisterPandoraFingerprintViewModel::class.java.simpleName)
    }

    /**
     * These values travel inside ViewModelResult, tagged either as initialization or as event
     * results.
     */
    sealed class ViewState {
        data class DeviceResource(val productImageUrl: String) : ViewState()
        object TryAgainWhenError : ViewState()
        object UnregisterFingerprintSuccess : ViewState()
    }

    private val lockConnection: ManagedLockConnection = ManagedLockConnection()
    /**
     * This is set only by a successful database lookup, and the action reads it through the
     * internal getter.
     */
    internal lateinit var lock: Lock
        private set
    /**
     * This is assigned only when the lock reports a keypad, and the action passes it to the
     * fingerprint command.
     */
    internal lateinit var keypad: Keypad
        private set
    private lateinit var user: User

    /**
     * This is a one-time snapshot taken during loading, while the action asks the lock directly
     * each time.
     */
    var hasLockRemoteConnection: Boolean = false
        private set

    /**
     * The state holds Processing until loading posts a success or a failure.
     */
    internal val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Processing.forInitialization())
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    init {
        loadDeviceResource()
    }


    private fun postFailure(errorMessage: String) {
        mutableViewState.update { state: ViewModelResult<ViewState> ->
            ViewModelResult.Failure.forEvent(errorMessage, FingerprintErrors.NetworkFailure)
        }
    }

    fun loadDeviceResource() {
        viewModelScope.launch(workDispatcher) {
            // Sync is turned off before any early return, so it stays off after failed loads too,
            // until onCleared turns it back on.
            BackgroundSyncTask.enabled = false
            val dbLock = lockRepository.lockFromDB(lockId)
            if (dbLock == null) {
                mutableViewState.update {
                    ViewModelResult.Failure.forInitialization(
                        errorMessage = "lock from DB is null"
                    )
                }
                return@launch
            }
            lock = dbLock
            if (!lock.hasKeypad()) {
                mutableViewState.update {
                    ViewModelResult.Failure.forInitialization(
                        errorMessage = "lock have not keypad"
                    )
                }
                return@launch
            } else {
                // Both lock and keypad are set only past this point, which is the precondition for
                // unregisteringFingerprint.
                keypad = lock.keypad
            }
            hasLockRemoteConnection = lock.hasRemoteConnect()
            val dbUser = User.getFromDB(userId)
            if (dbUser == null) {
                mutableViewState.update {
                    ViewModelResult.Failure.forInitialization(
                        errorMessage = "managed user from DB is null"
                    )
                }
                return@launch
            } else {
                user = dbUser
            }
            val serialNumber = keypad.serial
            // The lookup is keyed by the keypad's serial, not by the lock's serial.
            deviceResourceRepository.getDeviceResourcesCoroutine(
                null,
                serialNumber,
                null,
                true
            ).let { result ->
                if (result is AuResult.Success) {
                    logger.debug("Get device resource from server successfully.")
                    // If mainImageUrls or productImage is null, loading still succeeds but with an
                    // empty URL.
                    val imageUrl = result.value.mainImageUrls?.productImage ?: ""
                    mutableViewState.update {
                        ViewModelResult.Success.forInitialization(ViewState.DeviceResource(imageUrl))
                    }
                } else if (result is AuResult.Failure) {
                    // A failed lookup is logged and posted as an initialization failure.
                    logger.debug("Get device resource from server failed ${result.error}")
                    mutableViewState.update {
                        ViewModelResult.Failure.forInitialization(
                            errorMessage = "device resource from server failed"
                        )
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // The lock may never have been loaded (missing in DB or cleared early)
        if (::lock.isInitialized && lock.hasOpenBLConnection()) {
            lockConnection.shutdownNow()
        }
        // Sync is re-enabled whether or not loading succeeded, which balances the disable at the
        // start of loading.
        BackgroundSyncTask.enabled = true
        super.onCleared()
    }

    @UiThread
    fun tryAgainWhenError() {
        // This replaces any current state with a one-shot event so the UI can react to the retry.
        mutableViewState.update {
            ViewModelResult.Success.forEvent(ViewState.TryAgainWhenError)
        }
    }

    /**
     * The job runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun unregisteringFingerprint() {
        viewModelScope.launch(workDispatcher) {
            deletePandoraFingerprint(this@UnregisterPandoraFingerprintViewModel)
        }
    }
}
