/*
 * Drives the screen that removes a user's face or palm credential from a lock. On creation it
 * pauses background sync and loads the lock and user from the local database on the injected
 * dispatcher, moving viewState through Processing to InitViewModelSuccess or an InitError failure.
 * unregisterInteractiveCredential relies on that load having succeeded: it fetches the user's
 * stored credential of the given type and runs a clear-credential executor over the shared lock
 * connection. Lasting outcomes are published in viewState, while one-shot signals for navigation
 * and errors go through the effect flow. onCleared closes the connection and turns background sync
 * back on.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.Injector
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.credential.core.CoreExecutor
import com.brabefen.luna.system.credential.core.ExecutorType
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialTag
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.UnregisterInteractiveCredentialError
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.UnregisterInteractiveCredentialErrorType
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isNetworkConnected
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = UnregisterInteractiveCredentialViewModelFactory::class)
class UnregisterInteractiveCredentialViewModel @AssistedInject constructor(
        mApplication: Application,
        @Assisted("lockId") private val lockId: String?,
        @Assisted("managedUserId") private val managedUserId: String?,
        @Assisted private val credentialType: CredentialType,
        private val lockRepository: LockRepository,
        private val credentialRepository: CredentialRepository,
        private val brandedUrlCreator: BrandedUrlCreator,
        @IODispatcher private val dispatcher: CoroutineDispatcher
) : AndroidViewModel(mApplication) {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(UnregisterInteractiveCredentialViewModel::class.java.simpleName)
    }

    /**
     * These four are assigned only by initialize, after its null and blank checks pass. The ids
     * are set before the database lookups, and user and mLock are set together afterwards. So once
     * mLock is initialized, all four are.
     */
    private lateinit var mManagedUserId: String
    private lateinit var mLockId: String
    private lateinit var user: User
    private lateinit var mLock: Lock
    /**
     * A single connection is reused by every executeUnregister call through the PreferConnect
     * transport. onCleared shuts it down.
     */
    private val lockConnection = ManagedLockConnection()

    /**
     * Starts as a Success carrying Initialization, so a Processing guard does not block anything
     * before initialize has run.
     */
    private val mutableViewState = MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Success.Factory.forEvent(ViewState.Initialization))
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    /**
     * A default Channel is rendezvous: send suspends until a collector takes the effect. With
     * receiveAsFlow, each effect goes to only one collector and is not replayed to later ones.
     */
    private val effectChannel = Channel<Effect>()
    private val effectFlow = effectChannel.receiveAsFlow()
    val effect: Flow<Effect> get() = effectFlow

    /**
     * Background sync stays off for the whole life of this view model and is turned back on only
     * in onCleared.
     */
    init {
        BackgroundSyncTask.setEnabled(false)
        initialize()
    }

    fun initialize() {
        viewModelScope.launch(dispatcher) {
            mutableViewState.update { ViewModelResult.Processing.Factory.forEvent<ViewState>(RegisterInteractiveCredentialTag.INIT_UNREGISTER_INTERACTIVE_CREDENTIAL) }
            // Any null or blank id ends initialization with InitError, so the lateinit fields stay
            // unassigned.
            if (lockId.isNullOrBlank() || managedUserId.isNullOrBlank()) {
                mutableViewState.update { ViewModelResult.Failure.Factory.forEvent("init data failure", UnregisterInteractiveCredentialError.InitError) }
                return@launch
            }
            mManagedUserId = managedUserId
            mLockId = lockId

            // Both lookups run on the injected dispatcher. A missing lock or user also ends in
            // InitError.
            val currentLock = lockRepository.lockFromDB(mLockId)
            val currentUser = User.getFromDB(mManagedUserId)
            if (currentLock == null || currentUser == null) {
                mutableViewState.update { ViewModelResult.Failure.Factory.forEvent("init data failure", UnregisterInteractiveCredentialError.InitError) }
                return@launch
            }
            user = currentUser
            mLock = currentLock

            mutableViewState.update { ViewModelResult.Success.Factory.forEvent(ViewState.InitViewModelSuccess) }
        }
    }

    /**
     * Builds an executor manager for the given lock and a ClearCredential executor for the
     * credential, then suspends until the manager finishes. The function callback receives each
     * executor status.
     */
    suspend fun executeUnregister(lock: Lock, credentialRemove: Credential, function: (CoreExecutor.ExecutorStatus, Credential?) -> Unit): AuResult<Boolean> {
        val executorManager = Injector.getAppEntryPoint().executorManagerFactory().create(lock)
        val transportMode = TransportMode.Seamless.PreferConnect(lockConnection)
        val executorType = ExecutorType.ClearCredential(credentialRemove, lock, transportMode)
        // FACE and PALM each use their own executor factory. Any other credential type falls back
        // to the face executor factory.
        val executor = when (credentialType) {
            CredentialType.FACE -> Injector.getAppEntryPoint().faceCoreExecutorFactory().create(executorType)
            CredentialType.PALM -> Injector.getAppEntryPoint().palmCoreExecutorFactory().create(executorType)
            else -> Injector.getAppEntryPoint().faceCoreExecutorFactory().create(executorType)
        }
        return executorManager.execute(executor, function);
    }

    sealed class Effect {
        object StartUnregister : Effect()
        object StartUnregisterFinished : Effect()
        data class StartUnregisterError(val type: UnregisterInteractiveCredentialErrorType) : Effect()
        data class StartGetHelpActivity(val uri: Uri) : Effect()
    }

    sealed class ViewState {
        object Initialization : ViewState()
        object InitViewModelSuccess : ViewState()
        object DeleteCredentialSuccess : ViewState()
    }

    /**
     * Releases the shared lock connection and restores background sync before the base cleanup
     * runs.
     */
    override fun onCleared() {
        lockConnection.shutdownNow()
        BackgroundSyncTask.setEnabled(true)
        super.onCleared()
    }

    fun onGetHelp() {
        // This runs on viewModelScope's default dispatcher, not the IO dispatcher. The send
        // suspends until the screen collects the effect.
        viewModelScope.launch {
            val uri = brandedUrlCreator.getBrandedUri(Urls.PRODUCT_SUPPORT)
            effectChannel.send(Effect.StartGetHelpActivity(uri))
        }
    }

    /**
     * StartUnregister is emitted even when the unregister call that follows returns early because
     * of the network, the busy state or missing initialization.
     */
    fun onRetry() {
        viewModelScope.launch { effectChannel.send(Effect.StartUnregister) }
        unregisterInteractiveCredential()
    }

    fun unregisterInteractiveCredential() {
        // The network is checked before the busy guard. An offline attempt therefore sends a
        // NETWORK error effect and sets NetworkError whatever the current state is.
        if (!getApplication<Application>().isNetworkConnected()) {
            LOG.error("please check the network of your phone")
            viewModelScope.launch { effectChannel.send(Effect.StartUnregisterError(UnregisterInteractiveCredentialErrorType.NETWORK)) }
            mutableViewState.update { ViewModelResult.Failure.Factory.forEvent("Network error", UnregisterInteractiveCredentialError.NetworkError) }
            return
        }

        // Processing is set both while initialize runs and while an unregister is in flight. A
        // call during either one is ignored.
        if (viewState.value is ViewModelResult.Processing) {
            LOG.warn("now unregister credential running, don't interrupt")
            return
        }

        // Calling unregister before initialize succeeds, or after it failed, reports InitError
        // instead of touching the uninitialized fields.
        if (!::mLock.isInitialized) {
            LOG.error("unregister requested before initialization succeeded")
            mutableViewState.update { ViewModelResult.Failure.Factory.forEvent("init data failure", UnregisterInteractiveCredentialError.InitError) }
            return
        }

        // Processing is set synchronously, before the coroutine starts, so a second call made
        // right away is rejected by the busy guard.
        mutableViewState.update { ViewModelResult.Processing.Factory.forEvent<ViewState>(RegisterInteractiveCredentialTag.UNREGISTER_INTERACTIVE_CREDENTIAL_PROCESSING) }
        viewModelScope.launch(dispatcher) {
            val credentialResult = credentialRepository.getCredentialByTypeAndUserId(mLockId, mManagedUserId, credentialType)
            // A failed lookup and an empty result both end as UnknownError. Only the first
            // credential in the list is removed.
            if (credentialResult !is AuResult.Success || credentialResult.value.isEmpty()) {
                mutableViewState.update { ViewModelResult.Failure.Factory.forEvent("get credential data failure", UnregisterInteractiveCredentialError.UnknownError) }
                return@launch
            }

            val credential = credentialResult.value.first()
            // A negative slot is rejected before any contact with the lock.
            if (credential.slot < 0) {
                mutableViewState.update { ViewModelResult.Failure.Factory.forEvent("slot error", UnregisterInteractiveCredentialError.UnknownError) }
                return@launch
            }

            // The callback only logs the executor's steps. The final state comes solely from the
            // AuResult returned by executeUnregister.
            val callback: (CoreExecutor.ExecutorStatus, Credential?) -> Unit = { executorStep, _ ->
                when (executorStep) {
                    CoreExecutor.ExecutorStatus.DELETE_SUCCESS -> {
                        LOG.debug("remove credential success, waiting for sync credential")
                    }

                    else -> {
                        LOG.debug("remove credential, the state is  {}", executorStep)
                    }
                }
            }

            // On success, the state becomes DeleteCredentialSuccess and a StartUnregisterFinished
            // effect is sent.
            when (val unregisterResult = executeUnregister(mLock, credential, callback)) {
                is AuResult.Success -> {
                    mutableViewState.update {
                        viewModelScope.launch { effectChannel.send(Effect.StartUnregisterFinished) }
                        ViewModelResult.Success.Factory.forEvent<ViewState>(ViewState.DeleteCredentialSuccess)
                    }
                }

                is AuResult.Failure -> {
                    LOG.error("remove credential failed:${unregisterResult.error}")
                    val error = unregisterResult.error
                    // An executor exception with error code 6 is reported as a Bluetooth failure:
                    // a BLE error effect plus BLEConnectionError. Every other failure becomes
                    // UnregisterError carrying the exception message, with no effect sent.
                    if (error is CoreExecutor.CredentialExecutorException && error.error == 6) {
                        viewModelScope.launch { effectChannel.send(Effect.StartUnregisterError(UnregisterInteractiveCredentialErrorType.BLE)) }
                        mutableViewState.update { ViewModelResult.Failure.Factory.forEvent("Bluetooth disabled", UnregisterInteractiveCredentialError.BLEConnectionError) }
                    } else {
                        mutableViewState.update { ViewModelResult.Failure.Factory.forEvent(error.message, UnregisterInteractiveCredentialError.UnregisterError) }
                    }
                }
            }

        }
    }
}
