/*
 * Drives a screen that lists one user's credentials of one type on one lock, checks whether
 * another can be added, and removes one. The lock id, user id and credential type come from the
 * saved state. Every public action runs on the injected dispatcher and reports back by replacing
 * the single viewState value with a Processing, Success or Failure result. initUserState must run
 * first, because it loads the lock that removal later reads. Each failure also records lastError,
 * so handleErrorAndRetry can repeat the list or slot call that failed. Removal looks the
 * credential up in the repository, then clears it through a core executor over the shared lock
 * connection, which onCleared shuts down.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brabefen.luna.Injector
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.network.http.isHttpServerError
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.credential.core.CoreExecutor
import com.brabefen.luna.system.credential.core.ExecutorType
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialListResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialListResponse.Companion.getCredentialList
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.MultiCredentialException
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.viewmodel.OperationType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.util.orDefault

import dagger.hilt.android.lifecycle.HiltViewModel

import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

import retrofit2.HttpException

@HiltViewModel
class CredentialListViewModel @Inject constructor(
    val accessControlRepository: AccessControlRepository,
    val lockRepository: LockRepository,
    private val credentialRepository: CredentialRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        private val logger = LoggerFactory.getLogger(CredentialListViewModel::class.java.simpleName)
    }

    /**
     * All three navigation extras are read when the view model is built. A missing one throws
     * IllegalArgumentException at construction rather than on first use, so every later method can
     * rely on non-null ids and type.
     */
    private val lockId = savedStateHandle.get<String>("com.brabefen.lock_extras_key") ?: throw IllegalArgumentException("missing lockId")
    private val userId = savedStateHandle.get<String>("com.brabefen.user_extras_key") ?: throw IllegalArgumentException("missing userId")
    private val credentialType = savedStateHandle.get<CredentialType>("com.brabefen.credential_extras_key") ?: throw IllegalArgumentException("missing credentialType")

    /**
     * Starts as a Success event carrying Initialization, which is not Processing, so the busy
     * guards in checkSlotForCredential and getCredentialList let the first call through.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(
        ViewModelResult.Success.forEvent(ViewState.Initialization))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    /**
     * One connection serves the whole lifetime of the view model. The clear call passes it into
     * the transport mode, and onCleared shuts it down.
     */
    private val lockConnection: ManagedLockConnection = ManagedLockConnection()

    private var user: User? = null
    /**
     * Set only by initUserState after both database lookups succeed. Reading it before then
     * throws, and unregisterCredential's catch turns that into a delete failure.
     */
    private lateinit var lock: Lock
    /**
     * Kind of the most recent failure. handleErrorAndRetry switches on it, so each error handler
     * sets it alongside publishing the Failure state.
     */
    private var lastError: MultiCredentialException? = null

    /**
     * Filled by unregisterCredential from the repository lookup just before the clear call, and
     * read only by that call.
     */
    private lateinit var credentialData: Credential

    /**
     * Maps a check-slot failure to a MultiCredentialException using the wrapped cause, not the
     * throwable itself. An HttpException whose code counts as a server error is tested first.
     * Otherwise 409 means the lock's slots are full and 428 means this credential's slots are
     * full; for example, a 428 gives CheckSlotForCredentialUpperLimitError. An
     * UnknownHostException becomes the network error, and anything else becomes the generic error.
     */
    private fun handleCheckSlotError(throwable: Throwable) {
        val cause = throwable.cause
        if (cause is HttpException) {
            if (cause.code().isHttpServerError) {
                lastError = MultiCredentialException.CheckSlotServerError
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.CheckSlotServerError)
                }
            } else {
                when (cause.code()) {
                    409 -> {
                        logger.error("Slot for lock reaches upper limit")
                        lastError = MultiCredentialException.CheckSlotForLockUpperLimitError
                        mutableViewState.update {
                            ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.CheckSlotForLockUpperLimitError)
                        }
                    }
                    428 -> {
                        logger.error("Slot for credential reaches upper limit")
                        lastError = MultiCredentialException.CheckSlotForCredentialUpperLimitError
                        mutableViewState.update {
                            ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.CheckSlotForCredentialUpperLimitError)
                        }
                    }
                    else -> {
                        lastError = MultiCredentialException.CheckSlotError
                        mutableViewState.update {
                            ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.CheckSlotError)
                        }
                    }
                }
            }
        } else if (cause is UnknownHostException) {
            lastError = MultiCredentialException.CheckSlotNetworkError
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.CheckSlotNetworkError)
            }
        } else {
            lastError = MultiCredentialException.CheckSlotError
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.CheckSlotError)
            }
        }
    }

    /**
     * Busy guard: returns without work while another operation is Processing, but a Processing
     * state whose operation type is INITIALIZATION does not block. On success the view state
     * becomes GoToAddCredential; on failure handleCheckSlotError picks the error kind.
     */
    fun checkSlotForCredential() {
        if (viewState.value is ViewModelResult.Processing && viewState.value.operationType != OperationType.INITIALIZATION) {
            logger.debug("Other api is calling")
            return
        }
        viewModelScope.launch(dispatcher) {
            mutableViewState.update {
                ViewModelResult.Processing.forEvent(CredentialListProcessingType.CheckSlotForCredentialProcess)
            }
            logger.debug("Check slot for credential whether the upper limit is reached")
            when (val result = accessControlRepository.checkSlotForCredential(this@CredentialListViewModel.lockId, this@CredentialListViewModel.userId, this@CredentialListViewModel.credentialType, true)) {
                is AuResult.Success -> {
                    logger.debug("Check slot success and go to add credential page")
                    mutableViewState.update {
                        ViewModelResult.Success.forEvent(ViewState.GoToAddCredential)
                    }
                }
                is AuResult.Failure -> {
                    logger.warn("Check slot for credential Error " + result.error.message)
                    handleCheckSlotError(result.error)
                }
            }
        }
    }

    /**
     * Builds an executor manager for the lock and a ClearCredential job that prefers the shared
     * connection, then runs it and returns its result; the callback receives the executor's status
     * updates. Only FINGER and PALM have executor factories here. Any other type throws
     * IllegalArgumentException, which unregisterCredential catches and reports as a delete
     * failure.
     */
    private suspend fun executeClearCredential(
        lock: Lock,
        credentialRemove: Credential,
        callback: (status: CoreExecutor.ExecutorStatus, data: Credential?) -> Unit
    ): AuResult<Boolean> {
        val executorManager = Injector.appEntryPoint.executorManagerFactory().create(lock)
        val transportMode = TransportMode.Seamless.PreferConnect(lockConnection)
        val executorType = ExecutorType.ClearCredential(credentialRemove, lock, transportMode)
        val coreExecutor = when (credentialRemove.type) {
            CredentialType.FINGER -> {
                Injector.appEntryPoint.fingerprintCoreExecutorFactory().create(executorType)
            }
            CredentialType.PALM -> {
                Injector.appEntryPoint.palmCoreExecutorFactory().create(executorType)
            }
            else -> {
                throw IllegalArgumentException("${credentialRemove.type} is not a supported credential type")
            }
        }
        return executorManager.execute(coreExecutor, callback)
    }

    /**
     * Follows the same pattern as handleCheckSlotError, but for the list call.
     * UnknownHostException gives the network error, and an HttpException counted as a server error
     * gives the server error. Every other HttpException or cause falls back to
     * GetMultiCredentialError. All three outcomes are retried by handleErrorAndRetry.
     */
    private fun handleGetCredentialListError(throwable: Throwable) {
        val cause = throwable.cause
        if (cause is UnknownHostException) {
            lastError = MultiCredentialException.GetMultiCredentialNetworkError
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.GetMultiCredentialNetworkError)
            }
        } else if (cause is HttpException) {
            if (cause.code().isHttpServerError) {
                lastError = MultiCredentialException.GetMultiCredentialServerError
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.GetMultiCredentialServerError)
                }
            } else {
                lastError = MultiCredentialException.GetMultiCredentialError
                mutableViewState.update {
                    ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.GetMultiCredentialError)
                }
            }
        } else {
            lastError = MultiCredentialException.GetMultiCredentialError
            mutableViewState.update {
                ViewModelResult.Failure.forEvent(throwable.message, MultiCredentialException.GetMultiCredentialError)
            }
        }
    }

    /**
     * refresh only changes which Processing type is shown, so the screen can tell a refresh from a
     * first load; the request itself is identical. The credential type is sent as its lowercase
     * enum name, so FINGER becomes "finger".
     */
    fun getCredentialList(refresh: Boolean = false) {
        if (viewState.value is ViewModelResult.Processing && viewState.value.operationType != OperationType.INITIALIZATION) {
            logger.debug("Other api is calling")
            return
        }
        viewModelScope.launch(dispatcher) {
            if (refresh) {
                mutableViewState.update {
                    ViewModelResult.Processing.forEvent(CredentialListProcessingType.GetMultiCredentialProcessRefresh)
                }
            } else {
                mutableViewState.update {
                    ViewModelResult.Processing.forEvent(CredentialListProcessingType.GetMultiCredentialProcess)
                }
            }
            logger.debug("Get multi-credential list")
            // Up to two attempts one second apart; the last returned result wins, exceptions are logged and retried
            val maxAttempts = 2
            val retryDelayMillis = 1000L
            var attempt = 0
            var lastResult: AuResult<CredentialListResponse>? = null
            var lastException: Throwable? = null
            // Trace: attempt 1 returns Failure, so lastResult holds it, attempt becomes 1, and the
            // loop waits one second. Attempt 2 throws, so lastException is set but lastResult
            // keeps the first Failure; attempt becomes 2 and the loop stops. The outcome is that
            // Failure, not the exception. A Success on any attempt stops the loop at once.
            while (true) {
                try {
                    val attemptResult = accessControlRepository.getMultiCredentialList(this@CredentialListViewModel.lockId, this@CredentialListViewModel.userId, this@CredentialListViewModel.credentialType.name.lowercase())
                    lastException = null
                    lastResult = attemptResult
                    if (attemptResult is AuResult.Success) {
                        break
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: InterruptedException) {
                    throw e
                } catch (e: Exception) {
                    KTLOG.warn("Execution Failed", e)
                    lastException = e
                }
                attempt++
                if (attempt >= maxAttempts) {
                    break
                }
                if (retryDelayMillis > 0L) {
                    delay(retryDelayMillis)
                }
            }
            // lastResult is null only when every attempt threw. In that case the last exception is
            // passed to the list error handling, so a Failure state is emitted.
            val result = lastResult ?: run {
                // The fallback from orDefault carries a message naming the attempt count, here 2.
                handleGetCredentialListError(lastException.orDefault("Execution failed after $maxAttempts attempts"))
                return@launch
            }
            when (result) {
                is AuResult.Success -> {
                    // An empty list after filtering by credentialType becomes EmptyCredentialList
                    // rather than GetMultiCredential with an empty list, so the screen can show
                    // its empty state.
                    if (result.value.getCredentialList(credentialType).isEmpty()) {
                        logger.debug("Credential List is empty")
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.EmptyCredentialList)
                        }
                    } else {
                        logger.debug("Update Credential List")
                        val credentialList = result.value.getCredentialList(credentialType)
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.GetMultiCredential(credentialList))
                        }
                    }
                }
                is AuResult.Failure -> {
                    logger.warn("get credential List error " + result.error.message)
                    handleGetCredentialListError(result.error)
                }
            }
        }
    }

    /**
     * Repeats the call that produced lastError. Any of the three list errors reruns
     * getCredentialList without refresh, and the generic, network or server check-slot errors
     * rerun checkSlotForCredential. The two upper-limit errors, the delete error, a null lastError
     * and anything else only log. A rerun call still goes through its own busy guard.
     */
    fun handleErrorAndRetry() {
        when (this.lastError) {
            is MultiCredentialException.GetMultiCredentialNetworkError,
            is MultiCredentialException.GetMultiCredentialServerError,
            is MultiCredentialException.GetMultiCredentialError -> {
                this.getCredentialList()
            }
            is MultiCredentialException.CheckSlotError,
            is MultiCredentialException.CheckSlotNetworkError,
            is MultiCredentialException.CheckSlotServerError -> {
                this.checkSlotForCredential()
            }
            else -> {
                logger.warn("doesn't need to retry " + this.lastError?.cause)
            }
        }
    }

    /**
     * Turns BackgroundSyncTask off before loading, and onCleared turns it back on, so background
     * sync stays paused for as long as this view model lives. Both user and lock must be found in
     * the database; otherwise an initialization Failure with GetLockOrUserInfoError is published
     * and lock stays unset. Ownership is judged for the current app user, not for the loaded user.
     */
    fun initUserState() {
        BackgroundSyncTask.enabled = false
        viewModelScope.launch(dispatcher) {
            val user = User.getFromDB(this@CredentialListViewModel.userId)
            val lock = lockRepository.lockFromDB(this@CredentialListViewModel.lockId)
            if (user != null && lock != null) {
                this@CredentialListViewModel.user = user
                this@CredentialListViewModel.lock = lock
                mutableViewState.update {
                    ViewModelResult.Success.forInitialization(
                        ViewState.InitViewState(
                            isOwner = User.currentUser().isOwnerForLock(lock),
                            tempPositiveBannerShow = tempPositiveBannerShow,
                            tempNegativeBannerShow = false
                        )
                    )
                }
                // Cleared after it is copied into the state, so a positive banner requested before
                // this call shows once. A later initUserState shows none unless the flag is set
                // again.
                tempPositiveBannerShow = false
            } else {
                logger.error("user is null or lock is null")
                mutableViewState.update {
                    ViewModelResult.Failure.forInitialization(
                        "User is null or lock is null",
                        MultiCredentialException.GetLockOrUserInfoError
                    )
                }
            }
        }
    }

    /**
     * Set from outside before initUserState to request the positive banner in the next
     * InitViewState.
     */
    var tempPositiveBannerShow = false

    /**
     * Undoes initUserState's pause of background sync and shuts down the shared lock connection.
     */
    override fun onCleared() {
        BackgroundSyncTask.enabled = true
        lockConnection.shutdownNow()
        super.onCleared()
    }

    /**
     * Publishes Initialization as an initialization result, so a new list or slot call is not
     * blocked by a leftover Processing state.
     */
    fun reset() {
        mutableViewState.update { ViewModelResult.Success.forInitialization(ViewState.Initialization) }
    }

    /**
     * Looks the id up among the repository's credentials of this user and type; a missing id or a
     * failed lookup ends in a delete failure without touching the lock. The credential must then
     * have a non-negative slot before the executor clears it from the lock; for example, slot -1
     * is reported as a failure. Only the executor's Success gives DeleteCredentialSuccess.
     */
    fun unregisterCredential(credentialId: String) {
        viewModelScope.launch(dispatcher) {
            mutableViewState.update {
                ViewModelResult.Processing.forEvent(CredentialListProcessingType.DeleteCredentialProcess)
            }
            val getCredentialResult = credentialRepository.getCredentialByTypeAndUserId(this@CredentialListViewModel.lockId, userId, this@CredentialListViewModel.credentialType)
            when (getCredentialResult) {
                is AuResult.Success -> {
                    logger.debug("unregisterCredential: Get credential success")
                    if (getCredentialResult.value.firstOrNull { it.id == credentialId } == null) {
                        handleDeleteCredentialFailure(Error("unregisterCredential: credential not found in credential list"))
                        return@launch
                    } else {
                        this@CredentialListViewModel.credentialData = getCredentialResult.value.first { it.id == credentialId }
                    }
                }
                is AuResult.Failure -> {
                    handleDeleteCredentialFailure(getCredentialResult.error)
                    return@launch
                }
            }
            try {
                val currentLock = this@CredentialListViewModel.lock
                if (this@CredentialListViewModel.credentialData.slot >= 0) {
                    // The callback only logs statuses; the view state depends solely on the
                    // returned result.
                    val executeResult = this@CredentialListViewModel.executeClearCredential(currentLock, this@CredentialListViewModel.credentialData) { executorStatus, _ ->
                        when (executorStatus) {
                            CoreExecutor.ExecutorStatus.DELETE_SUCCESS -> {
                                logger.debug(
                                    "unregisterCredential: CoreExecutor callback DELETE_SUCCESS"
                                )
                            }
                            else -> {
                                logger.debug("unregisterCredential: The state is  {}", executorStatus)
                            }
                        }
                    }
                    if (executeResult is AuResult.Success) {
                        logger.debug("unregisterCredential: Unregister credential success")
                        mutableViewState.update {
                            ViewModelResult.Success.forEvent(ViewState.DeleteCredentialSuccess)
                        }
                    } else if (executeResult is AuResult.Failure) {
                        handleDeleteCredentialFailure(executeResult.error)
                    }
                } else {
                    handleDeleteCredentialFailure(Error("unregisterCredential: Query the credential or lock from database fail"))
                }
            } catch (e: Exception) {
                handleDeleteCredentialFailure(e)
            }
        }
    }

    /**
     * Every removal failure collapses to DeleteCredentialError, which handleErrorAndRetry does not
     * retry; the throwable's message travels with the Failure.
     */
    private fun handleDeleteCredentialFailure(e: Throwable) {
        logger.warn("handleDeleteCredentialFailure " + e.message)
        lastError = MultiCredentialException.DeleteCredentialError
        mutableViewState.update {
            ViewModelResult.Failure.forEvent(e.message, MultiCredentialException.DeleteCredentialError)
        }
    }

    /**
     * Tells the screen which operation is running while the state is Processing.
     */
    enum class CredentialListProcessingType {
        GetMultiCredentialProcess,
        GetMultiCredentialProcessRefresh,
        CheckSlotForCredentialProcess,
        DeleteCredentialProcess
    }

    /**
     * Payloads for Success states: GetMultiCredential carries the list filtered by credential
     * type, and InitViewState carries the owner flag and the two banner flags.
     */
    sealed class ViewState {
        data object Initialization : ViewState()
        data object GoToAddCredential : ViewState()
        data class GetMultiCredential(val credentialList: List<CredentialResponse>) : ViewState()
        data class InitViewState(
            val isOwner: Boolean,
            val tempPositiveBannerShow: Boolean,
            val tempNegativeBannerShow: Boolean,
        ) : ViewState()

        data object EmptyCredentialList : ViewState()
        data object DeleteCredentialSuccess : ViewState()
    }
}
