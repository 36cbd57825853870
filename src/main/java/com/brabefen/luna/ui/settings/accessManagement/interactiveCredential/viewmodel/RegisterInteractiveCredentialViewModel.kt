/*
 * Runs a step-by-step flow that registers a face or palm credential for one user on one lock over
 * a Bluetooth LE connection. connectLock loads the lock and user, checks the network and opens the
 * connection. guideCheck then checks the network and Bluetooth and starts
 * registerInteractiveCredential, which runs a core executor through an executor manager, may sync
 * a per-user schedule and picks the next screen. Each step reports progress through the viewState
 * StateFlow and sends one-shot navigation Effects over a channel. The steps share mLock, mUser,
 * currentStep and the single lockConnection, so connectLock must succeed before registration can
 * read the lateinit lock and user.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel

import android.app.Application
import android.bluetooth.BluetoothAdapter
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
import com.brabefen.luna.model.credential.schedule.ScheduleCredential
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.credential.ExecutorManager
import com.brabefen.luna.system.credential.core.CoreExecutor
import com.brabefen.luna.system.credential.core.ExecutorType
import com.brabefen.luna.system.credential.core.ScheduleCoreExecutor
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialError
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialErrorType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialStep
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialTag
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.isNetworkConnected
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

/**
 * The lock ID, the user being registered and the credential type come from the assisted factory
 * when the view model is created; Hilt injects the remaining dependencies.
 */
@HiltViewModel(assistedFactory = RegisterInteractiveCredentialViewModelFactory::class)
class RegisterInteractiveCredentialViewModel @AssistedInject constructor(
        private val mApplication: Application,
        @Assisted private val lockId: String,
        @Assisted private val registerInteractiveCredentialUser: RegisterInteractiveCredentialUser,
        @Assisted private val credentialType: CredentialType,
        private val brandedUrlCreator: BrandedUrlCreator,
        private val lockRepository: LockRepository,
        @IODispatcher private val dispatcher: CoroutineDispatcher,
) : AndroidViewModel(mApplication) {
    companion object {
        /**
         * Log tag is the simple class name.
         */
        private val logger: Logger =
                LoggerFactory.getLogger(RegisterInteractiveCredentialViewModel::class.java.simpleName)
    }

    /**
     * Handle to the coroutine most recently launched by registerInteractiveCredential; each call
     * replaces it.
     */
    private var job: Job? = null

    /**
     * Set in connectLock from the database, then replaced by the lock returned from opening the
     * connection; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mLock: Lock

    /**
     * Assigned in connectLock; for an invited user it is only replaced while it has no user ID, so
     * a user ID filled in during registration survives a later reconnect.
     */
    private lateinit var mUser: User

    /**
     * Starts as initialization Processing, but init replaces it with initialization Success
     * straight away.
     */
    private val mutableViewState =
            MutableStateFlow<ViewModelResult<ViewState>>(ViewModelResult.Processing.Factory.forInitialization())
    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    /**
     * A Channel() with default capacity is a rendezvous channel: each send suspends until a
     * collector takes the effect, and receiveAsFlow hands each effect to only one collector.
     */
    private val effectChannel = Channel<Effect>()
    val effect: Flow<Effect> = effectChannel.receiveAsFlow()

    /**
     * Drives onRetry; it becomes the guide step after a successful connection, the registering
     * step in guideCheck and the completed step after a successful registration.
     */
    private var currentStep: RegisterInteractiveCredentialStep =
            RegisterInteractiveCredentialStep.STEP_PREPARE_PAGE

    /**
     * One connection is shared by connectLock, the credential executor and the schedule sync, and
     * onCleared shuts it down.
     */
    private val lockConnection = ManagedLockConnection()

    init {
        // Background sync stays off for the whole life of this view model and is turned back on in
        // onCleared.
        BackgroundSyncTask.enabled = false
        emitInitSuccess()
    }

    /**
     * Users with access get a schedule built from their first rule, for example a first rule of
     * type RECURRING gives EntryCodeSchedule(thatRule) and later rules are ignored, while no rules
     * or any other first type give a default EntryCodeSchedule(). Users without access get the
     * schedule the lock reports for their credential.
     */
    private fun getSchedule(lock: Lock, user: User): Single<EntryCodeSchedule> {
        return if (user.hasAccessToLock(lock)) {
            val rulesForUser = lock.getRulesForUser(user)

            val schedule = if (rulesForUser.isEmpty()) {
                EntryCodeSchedule()
            } else if (rulesForUser.first().type == Rule.Type.TEMPORARY
                    || rulesForUser.first().type == Rule.Type.RECURRING) {
                EntryCodeSchedule(rulesForUser.first())
            } else {
                EntryCodeSchedule()
            }
            Single.just(schedule)
        } else {
            lock.getCredentialScheduleByUser(user)
        }
    }

    /**
     * Looks up the user's existing credential of this type, which may be null, and wraps it with
     * the lock, user and shared BLE connection into an executor. Any type other than PALM is
     * handled as FACE. Needs mLock and mUser to be set.
     */
    suspend fun createExecutor() : CoreExecutor<Credential> {
        val credential: Credential?
        when (credentialType) {
            CredentialType.FACE -> {
                credential = mLock.getFaceByUser(mUser).awaitSingleOrNull()
            }
            CredentialType.PALM -> {
                credential = mLock.getPalmByUser(mUser).awaitSingleOrNull()
            }
            else -> {
                credential = mLock.getFaceByUser(mUser).awaitSingleOrNull()
            }
        }

        // The second argument is true while the user has no ID yet; the user ID passed last may be
        // null for an invited user.
        val executorType = ExecutorType.LoadIntentCommit.Credential(credential, !hasUserId(), mUser, mLock, TransportMode.BLEOnly(lockConnection), mUser.userID)
        return when (credentialType) {
            CredentialType.FACE -> {
                Injector.appEntryPoint.faceCoreExecutorFactory().create(executorType)
            }
            CredentialType.PALM -> {
                Injector.appEntryPoint.palmCoreExecutorFactory().create(executorType)
            }
            else -> {
                Injector.appEntryPoint.faceCoreExecutorFactory().create(executorType)
            }
        }
    }

    /**
     * False both before mUser is assigned and when its userID is null or empty.
     */
    fun hasUserId(): Boolean {
        return ::mUser.isInitialized && !mUser.userID.isNullOrEmpty()
    }

    /**
     * The message tells the view to do nothing; only the view state changes.
     */
    fun emitInitSuccess() {
        mutableViewState.update {
            ViewModelResult.Success.Factory.forInitialization(
                    ViewState.ViewModelInitSuccess,
                    "Do nothing on view layer, only update view state"
            )
        }
    }

    /**
     * Ignores the call while a previous connect is still showing its loading state, otherwise
     * marks connect as loading and does the work on the IO dispatcher.
     */
    fun connectLock() {
        if (viewState.value is ViewModelResult.Processing && viewState.value.tag == RegisterInteractiveCredentialTag.SHOW_CONNECT_LOADING) {
            logger.debug("connect to lock, view state is processing, do nothing now until the last work finished")
            return
        }
        mutableViewState.update {
            ViewModelResult.Processing.Factory.forEvent(RegisterInteractiveCredentialTag.SHOW_CONNECT_LOADING)
        }

        viewModelScope.launch(dispatcher) {
            val dbLock = lockRepository.lockFromDB(lockId)
            // An existing user is read from the database by ID, while an invited user is built
            // from first and last name only and so starts without a user ID.
            val dbUser = when (registerInteractiveCredentialUser) {
                is RegisterInteractiveCredentialUser.ExistingUser -> {
                    User.getFromDB(registerInteractiveCredentialUser.id)
                }
                is RegisterInteractiveCredentialUser.InvitedUser -> {
                    User(registerInteractiveCredentialUser.firstName, registerInteractiveCredentialUser.lastName)
                }
            }

            // A missing lock or user ends the step with the general error page and a failure
            // state; mLock and mUser keep their previous values, if any.
            if (dbLock == null || dbUser == null) {
                logger.error("lock or user is null")

                sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.GENERAL))

                // Set the view state to failure
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                            "lock or user is null",
                            RegisterInteractiveCredentialError.UnknownError
                    )
                }

                return@launch
            } else {
                mLock = dbLock
                // An existing user is always refreshed; an invited user is only taken on the first
                // pass or while it still has no ID.
                if (registerInteractiveCredentialUser is RegisterInteractiveCredentialUser.ExistingUser || !hasUserId()) {
                    mUser = dbUser
                }
            }

            val con = mApplication.applicationContext
            // The network check comes before the Bluetooth connection attempt, so an offline phone
            // gets the NETWORK error page even if the lock is nearby.
            if (!con.isNetworkConnected()) {
                logger.error("please check the network of your phone")
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                            "Network error",
                            RegisterInteractiveCredentialError.PrepareNetworkError
                    )
                }
                sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.NETWORK))
                return@launch
            }

            // A successful open returns the lock, which replaces the database copy in mLock.
            val result: AuResult<Lock> = lockConnection.open(mLock)
            when (result) {
                is AuResult.Success -> {
                    mLock = result.value
                    sendEffect(Effect.StartGuidePage)
                    // The step moves forward only on success, so a retry after a failed connect
                    // tries to connect again.
                    currentStep = RegisterInteractiveCredentialStep.STEP_GUIDE_PAGE
                    mutableViewState.update {
                        ViewModelResult.Success.Factory.forEvent(ViewState.BLEConnectionSuccess)
                    }
                }
                is AuResult.Failure -> {
                    logger.error("connect to lock error ${result.error}")
                    sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.BLE))
                    mutableViewState.update {
                        ViewModelResult.Failure.Factory.forEvent(
                                result.error.message,
                                RegisterInteractiveCredentialError.PrepareBLEConnectionError
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends from a separate coroutine so the caller does not wait for the view to collect the
     * effect.
     */
    fun sendEffect(effect: Effect) {
        viewModelScope.launch { effectChannel.send(effect) }
    }

    /**
     * Ignores the call while a registration is in the REGISTER_INTERACTIVE_CREDENTIAL_PROCESSING
     * state; otherwise runs the whole registration on the IO dispatcher. It reads mLock and mUser,
     * so connectLock must have succeeded first.
     */
    fun registerInteractiveCredential() {
        if (viewState.value is ViewModelResult.Processing && viewState.value.tag == RegisterInteractiveCredentialTag.REGISTER_INTERACTIVE_CREDENTIAL_PROCESSING) {
            logger.debug("register interactive credential: ${credentialType.name}, view state is processing, do nothing now until the last work finished")
            return
        }

        mutableViewState.update {
            ViewModelResult.Processing.Factory.forEvent(RegisterInteractiveCredentialTag.REGISTER_INTERACTIVE_CREDENTIAL_PROCESSING)
        }

        job = viewModelScope.launch(dispatcher) {
            // Filled in by the executor callback and read after execute returns; they stay null
            // when the executor never reports LOAD_SUCCESS with a credential.
            var userId: String? = null
            var slot: Int? = null

            try {
                val factory = Injector.appEntryPoint.executorManagerFactory()
                val executorManager = factory.create(mLock)

                val coreExecutor = createExecutor()

                // Collects the user ID and slot reported by the executor
                val callback = { status: CoreExecutor.ExecutorStatus, bleCredential: Credential? ->
                    run {
                        when (status) {
                            // At LOAD_BLE a user without an ID adopts the ID of the credential
                            // found on the lock, and the view switches to the registration loading
                            // state.
                            CoreExecutor.ExecutorStatus.LOAD_BLE -> {
                                // Only take the user ID from the BLE credential when the user has none yet
                                if (!hasUserId() && bleCredential != null) {
                                    mUser.userID = bleCredential.user.userId
                                }
                                logger.debug("register interactive credential: ${credentialType.name} - start")

                                mutableViewState.update {
                                    ViewModelResult.Processing.Factory.forEvent(RegisterInteractiveCredentialTag.SHOW_REGISTER_INTERACTIVE_CREDENTIAL_LOADING)
                                }
                            }
                            // At LOAD_SUCCESS the ID and slot of the stored credential are
                            // recorded for the schedule sync and the rename page.
                            CoreExecutor.ExecutorStatus.LOAD_SUCCESS -> {
                                logger.debug("register interactive credential: ${credentialType.name} - success")
                                if (bleCredential != null) {
                                    userId = bleCredential.user.userId
                                    slot = bleCredential.slot
                                }
                            }
                            else -> {
                                logger.debug("the state is {}", status)
                            }
                        }
                    }
                }

                // The schedule is fetched before the executor runs, so it comes from the lock
                // state as it was before registration.
                val schedule = getSchedule(mLock, mUser).await()

                val result = executorManager.execute(coreExecutor, callback)
                // The schedule is written only when registration succeeded, the lock supports
                // per-user schedules and both the user ID and the slot were reported; otherwise
                // the gap is only logged.
                if (result is AuResult.Success && mLock.supportsSchedulePerUser()) {
                    logger.debug("Current lock support schedule per user, so sync schedule to lock")
                    if (userId != null) {
                        if (slot != null) {
                            syncScheduleToLock(mLock, executorManager, userId!!, slot!!, schedule)
                        } else {
                            logger.info("The slot is null after register interactive credential: ${credentialType.name}")
                        }
                    } else {
                        logger.info("The user ID is null after register interactive credential: ${credentialType.name}")
                    }
                }

                // For an invited user the lock's credential-only user is saved whether
                // registration succeeded or failed.
                if (registerInteractiveCredentialUser is RegisterInteractiveCredentialUser.InvitedUser) {
                    logger.debug("try to update the credential's only user ")
                    lockRepository.saveCredentialOnlyUserToDB(mLock)
                }

                // On success, a palm for an existing user goes to the rename page with its slot
                // and user ID, a palm for an invited user goes to the complete page, and any other
                // type goes straight to the complete page. If the ID or slot is missing, the
                // general error page is shown, and the step and view state still become completed.
                if (result is AuResult.Success) {
                    if (credentialType == CredentialType.PALM) {
                        if (registerInteractiveCredentialUser is RegisterInteractiveCredentialUser.InvitedUser) {
                            sendEffect(Effect.StartCompletePage)
                        } else {
                            if (userId != null) {
                                if (slot != null) {
                                    sendEffect(Effect.StartRenamePage(slot!!, lockId, userId!!, credentialType))
                                } else {
                                    logger.error("The slot is null: ${credentialType.name}")
                                    sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.GENERAL))
                                }
                            } else {
                                logger.error("The user id is null: ${credentialType.name}")
                                sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.GENERAL))
                            }
                        }
                    } else {
                        sendEffect(Effect.StartCompletePage)
                    }
                    currentStep = RegisterInteractiveCredentialStep.STEP_COMPLETED_PAGE
                    mutableViewState.update {
                        ViewModelResult.Success.Factory.forEvent(ViewState.RegisterInteractiveCredentialSuccess)
                    }
                } else if (result is AuResult.Failure) {
                    val exception = result.error
                    // For a palm, an HTTP 429 only sets MaximumStorageReachedError in the view
                    // state and sends no error page; any other HTTP status, or any other error for
                    // any type, opens the general error page with RegisterError.
                    if (credentialType == CredentialType.PALM && exception is HttpException) {
                        if (exception.code() == 429) {
                            mutableViewState.update {
                                ViewModelResult.Failure.Factory.forEvent(
                                        exception.message,
                                        RegisterInteractiveCredentialError.MaximumStorageReachedError
                                )
                            }
                        } else {
                            sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.GENERAL))
                            mutableViewState.update {
                                ViewModelResult.Failure.Factory.forEvent(
                                        exception.message,
                                        RegisterInteractiveCredentialError.RegisterError
                                )
                            }
                        }
                    } else {
                        sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.GENERAL))
                        mutableViewState.update {
                            ViewModelResult.Failure.Factory.forEvent(
                                    exception.message,
                                    RegisterInteractiveCredentialError.RegisterError
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.GENERAL))
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                            e.message,
                            RegisterInteractiveCredentialError.RegisterError
                    )
                }
            }
        }
    }

    /**
     * Builds a schedule credential for the given user ID and slot and runs it through the same
     * executor manager and BLE connection as the registration, returning the executor result.
     */
    suspend fun syncScheduleToLock(lock: Lock, credentialRegisterManager: ExecutorManager, innerUserId: String, innerSlot: Int, schedule: EntryCodeSchedule): AuResult<Boolean> {
        val factory = Injector.appEntryPoint.scheduleCoreExecutorFactory()
        val creatorCredential = ScheduleCredential(innerUserId, lock.id, innerSlot, null, schedule)
        val executorType = ExecutorType.LoadIntentCommit.Schedule(creatorCredential, lock, TransportMode.BLEOnly(lockConnection), innerUserId, innerSlot, schedule)
        val newScheduleExecutor = factory.create(executorType)

        return credentialRegisterManager.execute(newScheduleExecutor)
    }

    /**
     * Network and Bluetooth are checked in that order on the IO dispatcher, each failure sending
     * its own error page and guide error state before registration is attempted.
     */
    fun guideCheck() {
        viewModelScope.launch(dispatcher) {
            val con = mApplication.applicationContext
            if (!con.isNetworkConnected()) {
                logger.error("please check the network of your phone")
                sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.NETWORK))
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                            "Network error",
                            RegisterInteractiveCredentialError.GuideNetworkError
                    )
                }
                return@launch
            }

            if (!BluetoothAdapter.getDefaultAdapter().isEnabled) {
                logger.error("please turn on bluetooth for now")
                sendEffect(Effect.StartRegisterErrorPage(RegisterInteractiveCredentialErrorType.BLE))
                mutableViewState.update {
                    ViewModelResult.Failure.Factory.forEvent(
                            "Bluetooth disabled",
                            RegisterInteractiveCredentialError.GuideBLEConnectionError
                    )
                }
                return@launch
            }

            // The step is set before registration starts, so a retry from any registration failure
            // restarts at the prepare page.
            currentStep = RegisterInteractiveCredentialStep.STEP_REGISTERING_PAGE
            sendEffect(Effect.StartRegisteringPage)
            // Called from inside this coroutine, registerInteractiveCredential launches its own
            // coroutine and returns at once.
            registerInteractiveCredential()
        }
    }

    /**
     * Closes the shared lock connection and turns background sync back on, undoing the init block.
     */
    override fun onCleared() {
        lockConnection.shutdownNow()
        BackgroundSyncTask.enabled = true
        super.onCleared()
    }

    fun onGetHelp() {
        // Help link built by the brand URL creator and opened through an effect.
        val uri = brandedUrlCreator.getBrandedUri(Urls.PRODUCT_SUPPORT)
        sendEffect(Effect.StartGetHelpActivity(uri))
    }

    /**
     * Resets the flow to the prepare page and a plain initialized view state, without closing the
     * lock connection.
     */
    fun onInit() {
        currentStep = RegisterInteractiveCredentialStep.STEP_PREPARE_PAGE
        sendEffect(Effect.StartPreparePage)
        emitInitSuccess()
    }

    /**
     * Retries the current step: prepare reconnects, guide repeats the checks, and registering goes
     * back to the prepare page; the completed step does nothing.
     */
    fun onRetry() {
        logger.info("try again, currentStep: $currentStep")
        when (currentStep) {
            RegisterInteractiveCredentialStep.STEP_PREPARE_PAGE -> {
                sendEffect(Effect.StartPreparePage)
                connectLock()
            }
            RegisterInteractiveCredentialStep.STEP_GUIDE_PAGE -> {
                sendEffect(Effect.StartGuidePage)
                guideCheck()
            }
            RegisterInteractiveCredentialStep.STEP_REGISTERING_PAGE -> {
                onInit()
            }
            else -> {}
        }
    }

    /**
     * One-shot navigation commands for the view, delivered once each through the effect channel.
     */
    sealed class Effect {
        object StartCompletePage : Effect()
        data class StartGetHelpActivity(val uri: Uri) : Effect()
        object StartGuidePage : Effect()
        object StartPreparePage : Effect()
        data class StartRegisterErrorPage(val type: RegisterInteractiveCredentialErrorType) : Effect()
        object StartRegisteringPage : Effect()
        /**
         * Passes the stored slot, lock ID, reported user ID and credential type to the rename
         * screen.
         */
        data class StartRenamePage(val slot: Int, val lockId: String, val userId: String, val type: CredentialType) : Effect()
    }

    /**
     * Results that go with Success view states; failures carry a
     * RegisterInteractiveCredentialError instead.
     */
    sealed class ViewState {
        object BLEConnectionSuccess : ViewState()
        object RegisterInteractiveCredentialSuccess : ViewState()
        object ViewModelInitSuccess : ViewState()

    }
}
