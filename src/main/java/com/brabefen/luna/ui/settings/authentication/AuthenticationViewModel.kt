/*
 * Runs the device-credential check that guards viewing a lock's entry codes. Three LiveData
 * streams carry one-shot ViewModelResult events: a missing lock, the intent to launch, and the
 * final outcome. The lock lookup runs on the IO dispatcher and therefore publishes with postValue.
 * The outcome callback assigns value directly.
 */
package com.brabefen.luna.ui.settings.authentication

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.authentication.AuthenticationOperation
import com.brabefen.luna.system.authentication.Authenticator
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Asks the device for its own credential (PIN, pattern, biometrics) before the entry codes of a
 * lock are shown. requestAuthenticationIntent posts the system's confirm-credential Intent to
 * intentResult (a Failure when the lock is not stored or the phone has no secure lock screen); the
 * result code of that screen comes back through authenticationRequestResult and is posted to
 * authenticationSuccess.
 */
@HiltViewModel(assistedFactory = AuthenticationViewModelFactory::class)
class AuthenticationViewModel @AssistedInject constructor(
    @Assisted private val systemId: String,
    private val lockRepository: LockRepository,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Posted only when the lock is not found in the database; in that case intentResult gets
     * nothing.
     */
    private val errorFetchingLockLiveData = MutableLiveData<ViewModelResult<Any>>()
    val errorFetchingLock: LiveData<ViewModelResult<Any>> = errorFetchingLockLiveData

    /**
     * A Success carries the value returned by the Authenticator, and a Failure carries that
     * error's message and the error itself.
     */
    private val intentResultLiveData = MutableLiveData<ViewModelResult<Any>>()
    val intentResult: LiveData<ViewModelResult<Any>> = intentResultLiveData

    private val authenticationSuccessLiveData = MutableLiveData<ViewModelResult<Any>>()
    val authenticationSuccess: LiveData<ViewModelResult<Any>> = authenticationSuccessLiveData

    /**
     * Each call launches a new coroutine and reads the lock again, so repeated calls post repeated
     * events.
     */
    fun requestAuthenticationIntent() {
        // Because the coroutine belongs to viewModelScope, a pending lookup is cancelled when the
        // view model is cleared.
        viewModelScope.launch(ioDispatcher) {
            val lock = lockRepository.lockFromDB(systemId)
            if (lock == null) {
                logger.error("lock not found for authentication")
                errorFetchingLockLiveData.postValue(ViewModelResult.Failure.forEvent("lock not found"))
                return@launch
            }

            // The ViewPins operation marks this authentication as the one for showing entry codes.
            when (val result = Authenticator(lock).authenticationIntent(AuthenticationOperation.ViewPins())) {
                is AuResult.Success -> intentResultLiveData.postValue(ViewModelResult.Success.forEvent(result.value))
                is AuResult.Failure -> intentResultLiveData.postValue(
                    ViewModelResult.Failure.forEvent(result.error.message, result.error)
                )
            }
        }
    }

    /**
     * Only RESULT_OK (-1) counts as success. RESULT_CANCELED (0) and any other code become a
     * Failure. This must run on the main thread because it assigns value directly.
     */
    fun authenticationRequestResult(resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            authenticationSuccessLiveData.value = ViewModelResult.Success.forEvent(true)
        } else {
            authenticationSuccessLiveData.value = ViewModelResult.Failure.forEvent("authentication cancelled or failed")
        }
    }

    companion object {
        /**
         * One logger is shared by all instances.
         */
        private val logger = LoggerFactory.getLogger(AuthenticationViewModel::class.java)
    }
}
