/*
 * Enrolls an RFID card or fingerprint for a user on a lock and then, where the lock allows,
 * applies a per-user schedule, reporting each step through registerCredentialStatus. Screens first
 * pick the lock and user (setLockAndUser or setLockSelected), which opens a Bluetooth flow on the
 * shared lockConnection that keeps bleStatus updated. For RFID, codeWrapperLiveData holds the
 * entered code. startRegister then launches registerCredentialFlow on the IO dispatcher, where an
 * executor built by the injector's factories runs over the same connection, and its status
 * callback moves the status forward. Most actions return a fresh MutableLiveData per call; the
 * exception is the final credential, which is published on registeredCredentialLiveData.
 * Background sync is switched off from construction until onCleared.
 */
package com.brabefen.luna.ui.settings.credentials

import android.os.Looper
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.Injector
import com.brabefen.luna.R
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.BluetoothConnectionError
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.credential.schedule.ScheduleCredential
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.credential.ExecutorManager
import com.brabefen.luna.system.credential.core.CoreExecutor
import com.brabefen.luna.system.credential.core.ExecutorType
import com.brabefen.luna.system.credential.core.RFIDCoreExecutor
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@HiltViewModel
class RegisterCredentialForUserViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    companion object {
        /**
         * Exact length a code must have to be accepted; setCodeWrapperLiveData treats any other
         * non-empty length, shorter or longer, as incomplete.
         */
        const val TWO_VERIFY_CODE_MAX_LEN = 4
        val LOG: Logger = LoggerFactory.getLogger(RegisterCredentialForUserViewModel::class.java)

        /**
         * register flow status
         */
        enum class RegisterCredentialStatus {
            // The flow posts these roughly in declaration order, from CREATE_TO_SERVER through the
            // callback's TWO/THREE/FOUR steps to SUCCESS or one of the failures. STATUS_FINISH is
            // never posted inside this class; it only arrives through setRegisterCredentialStatus.
            STATUS_PREPARE,
            STATUS_CREATE_TO_SERVER,
            STATUS_TWO_SEND_COMMAND_TO_LOCK,
            STATUS_THREE_SUBMIT_TO_SERVER,
            STATUS_FOUR_SUBMIT_SUCCESS,
            STATUS_SUCCESS,
            STATUS_BLE_FAIL_TIMEOUT,
            STATUS_BLE_FAIL_DUPLICATE_RFID,
            STATUS_FAIL_API,
            STATUS_FAIL_OTHERS,
            STATUS_FINISH,
        }

        enum class BleStatus {
            BLE_ENABLE,
            BLE_DISABLE
        }

        /**
         * btnText and btnEnable are declared in the body, so equals, hashCode and copy compare
         * only codeWrapper; two states differing only in button text count as equal.
         */
        data class CodeBtnState(val codeWrapper: RFIDCoreExecutor.CodeWrapper) {
            @StringRes
            var btnText: Int? = null
            var btnEnable = true
        }

        enum class LastStep {
            FINISH, RETRY
        }

        data class NavClass(
            @IdRes val navigationRes: Int,
            @IdRes val navigationContent: Int
        )
    }

    /**
     * Dereferenced with !! in registerCredentialFlow, so a null here throws inside the try block
     * and ends as STATUS_FAIL_OTHERS; setLockAndUser uses ?. and reports a missing house instead.
     */
    @Inject
    @JvmField
    var credentialRepository: CredentialRepository? = null

    @Inject
    @JvmField
    var lockRepository: LockRepository? = null

    @Inject
    @JvmField
    var houseRepository: HouseRepository? = null

    /**
     * cache the user id from backend when register from invite
     */
    var cachedUnverifiedUserId: String? = null

    /**
     * Set when a flow starts and never reset, so after a failed attempt or a retry
     * hasStartedRegisterFlow still reports true for invites.
     */
    private var registerFlowStarted = false

    /**
     * Read from saved state once, on first access; a later setInitializedData does not change the
     * cached value. A missing key is logged and treated as false.
     */
    private val fromInviteLazy = lazy {
        val result = savedStateHandle.get<Boolean>("from_invite")
        if (result == null) {
            LOG.error("fromInvite is null")
        }
        result ?: false
    }

    /**
     * Cached on first access like fromInviteLazy; a missing key stays null, and then startRegister
     * launches no flow.
     */
    private val credentialTypeLazy = lazy {
        val result = savedStateHandle.get<CredentialType>("credential_type")
        if (result == null) {
            LOG.error("credentialType is null")
        }
        result
    }

    private var bleJob: Job? = null

    init {
        // Restored to true in onCleared, so sync stays off for as long as this ViewModel lives.
        BackgroundSyncTask.enabled = false
    }

    /**
     * Shared by the BLE status flow and every executor through TransportMode.BLEOnly. It is closed
     * when the lock changes and shut down in onCleared.
     */
    private val lockConnection = ManagedLockConnection()

    val userLiveData: MutableLiveData<User> = MutableLiveData()

    /**
     * Starts with no code and the default button state: null text, enabled.
     */
    val codeWrapperLiveData: MutableLiveData<CodeBtnState> =
        MutableLiveData(CodeBtnState(RFIDCoreExecutor.CodeWrapper(false, null)))

    val connected: MutableLiveData<Boolean> = MutableLiveData()

    val registerCredentialStatus: MutableLiveData<RegisterCredentialStatus> = MutableLiveData()


    val credentialType: CredentialType?
        get() = credentialTypeLazy.value

    var selectLock: Lock? = null

    /**
     * Filled by the LOAD_SUCCESS callback; finishOrRetry publishes it once the status is
     * STATUS_FINISH.
     */
    private var lastCredential: Credential? = null

    fun setRegisterCredentialStatus(status: RegisterCredentialStatus) {
        postOrSet(registerCredentialStatus, status)
    }

    fun isFromInvite(): Boolean = fromInviteLazy.value

    /**
     * Must run before the first isFromInvite or credentialType read, because both lazies keep
     * whatever they saw first.
     */
    fun setInitializedData(fromInvite: Boolean, credentialType: CredentialType) {
        savedStateHandle["from_invite"] = fromInvite
        savedStateHandle["credential_type"] = credentialType
    }

    fun setUserLiveData(user: User) {
        postOrSet(userLiveData, user)
    }

    /**
     * picks the code page when the selected lock supports RFID with code, else the plain register page,
     * and resets the code button to skip
     */
    fun nextCodePage(): MutableLiveData<AuResult<NavClass>> {
        // Without a lock the caller gets a Failure, and the code button is left as it was.
        return if (selectLock == null) {
            MutableLiveData(AuResult.Failure(IllegalArgumentException()))
        } else {
            val result: MutableLiveData<AuResult<NavClass>> =
                if (selectLock?.supportsRFIDWithCode() == true) {
                    MutableLiveData(
                        AuResult.Success(
                            NavClass(
                                R.id.register_credential_code,
                                R.id.register_credential_host_fragment
                            )
                        )
                    )
                } else {
                    MutableLiveData(
                        AuResult.Success(
                            NavClass(
                                R.id.register_credential,
                                R.id.register_credential_host_fragment
                            )
                        )
                    )
                }
            // Every valid page choice also resets the code to none with an enabled Skip button, so
            // a code left from an earlier visit is not reused.
            CodeBtnState(RFIDCoreExecutor.CodeWrapper(false, null)).apply {
                btnEnable = true
                btnText = R.string.all_skip
            }.run {
                postOrSet(codeWrapperLiveData, this)
                result
            }
        }
    }

    /**
     * starts the register flow for the selected user and lock
     */
    fun startRegister(): MutableLiveData<AuResult<Boolean>> {
        val user = userLiveData.value
        val verifyNumberWrapper = codeWrapperLiveData.value?.codeWrapper
        val lock = selectLock
        if (user != null && verifyNumberWrapper != null && lock != null) {
            // With a null credential type nothing is launched, but Success(true) is still returned
            // below.
            credentialType?.let { registerCredentialFlow(user, lock, it) }
            return MutableLiveData(AuResult.Success(true))
        }
        return MutableLiveData(AuResult.Failure(IllegalArgumentException()))
    }

    /**
     * true when opened from an invite and the register flow has started
     */
    fun hasStartedRegisterFlow(): Boolean {
        return isFromInvite() && registerFlowStarted
    }

    /**
     * registers a credential of the given type for the user on the lock
     */

    fun registerCredentialFlow(
        user: User,
        lock: Lock,
        credentialType: CredentialType
    ) {
        registerFlowStarted = true

        LOG.debug("user want to register credential for the user ")
        // Uses setValue directly, so this method has to be called on the main thread; everything
        // after the launch posts instead.
        registerCredentialStatus.value = RegisterCredentialStatus.STATUS_CREATE_TO_SERVER
        viewModelScope.launch(Dispatchers.IO) {
            try {
                LOG.debug(" begin to register credential for user ")
                var registeredUserId: String? = null
                var slotId: Int? = null

                // The executor calls this from a background thread, hence postValue. The captured
                // registeredUserId and slotId are written here and read after execute returns, to
                // decide the schedule step.
                val callback: (executorStatus: CoreExecutor.ExecutorStatus, credential: Credential?) -> Unit =
                    { executorStatus, credential ->
                        when (executorStatus) {
                            CoreExecutor.ExecutorStatus.LOAD_SUCCESS -> {
                                LOG.debug("register credential success ")
                                if (credential != null) {
                                    LOG.debug("slot id: ${credential.slot} ")
                                    registeredUserId = credential.user.userId
                                    slotId = credential.slot
                                }
                                lastCredential = credential
                                registerCredentialStatus.postValue(RegisterCredentialStatus.STATUS_FOUR_SUBMIT_SUCCESS)
                            }
                            CoreExecutor.ExecutorStatus.LOAD_BLE -> {
                                // For invites, the user id reported during the BLE step is copied
                                // onto the user and cached, so a retry passes it to the next
                                // executor as cachedUnverifiedUserId.
                                if (isFromInvite() && credential != null) {
                                    cachedUnverifiedUserId = credential.user.userId
                                    user.userID = credential.user.userId
                                }
                                registerCredentialStatus.postValue(RegisterCredentialStatus.STATUS_TWO_SEND_COMMAND_TO_LOCK)
                            }
                            CoreExecutor.ExecutorStatus.LOAD_COMMIT -> {
                                registerCredentialStatus.postValue(
                                    RegisterCredentialStatus.STATUS_THREE_SUBMIT_TO_SERVER
                                )
                            }
                            else -> {
                                LOG.debug(" the state is  {}", executorStatus)
                            }
                        }
                    }
                // The schedule is resolved before any lock command is sent; a failing Single
                // throws here and ends as STATUS_FAIL_OTHERS.
                val schedule = getSchedule(lock, user).await()
                val registrationManager = Injector.appEntryPoint.executorManagerFactory()
                    .create(lock)
                // Only RF and FINGER are handled. Any other type posts FAIL_OTHERS and ends the
                // coroutine before the schedule and database steps.
                var result: AuResult<Boolean> = when (credentialType) {
                    CredentialType.RF -> registerRfid(
                        lock, registrationManager, user, callback
                    )
                    CredentialType.FINGER -> {
                        registerFingerprint(
                            lock, registrationManager, user, callback
                        )
                    }

                    else -> {
                        LOG.error(" this type error for register flow ")
                        registerCredentialStatus.postValue(RegisterCredentialStatus.STATUS_FAIL_OTHERS)
                        return@launch
                    }
                }
                // execute schedule
                if (result is AuResult.Success && lock.supportsSchedulePerUser() && !registeredUserId.isNullOrEmpty() && slotId != null) {
                    // Reached only for a successful credential on a lock with per-user schedules
                    // whose callback supplied both a user id and a slot. The schedule result
                    // replaces the credential result, so a schedule failure is reported as a
                    // failure even though the credential was stored.
                    LOG.debug("execute the schedule success and lock support schedule per user ")
                    result = registerSchedule(
                        lock, registrationManager, registeredUserId!!, slotId!!, schedule
                    )
                }
                LOG.debug("try to update the credential  ")
                // if register flow is for invite, save the credential's only user
                if (isFromInvite()) {
                    LOG.debug("try to update the credential's only user ")
                    // Runs for invites whatever the result, including failures.
                    lockRepository!!.saveCredentialOnlyUserToDB(
                        lock
                    )
                }
                if (result is AuResult.Success) {
                    LOG.debug("register credential {} success ", credentialType)
                    registerCredentialStatus.postValue(RegisterCredentialStatus.STATUS_SUCCESS)
                } else if (result is AuResult.Failure) {
                    LOG.error(
                        "register credential {} got an error  e {} ", credentialType, result.error.message
                    )
                    // Only a CredentialExecutorException carries a code: 3 maps to timeout, 8 to
                    // duplicate RFID and 4 to API failure. Other codes and other exception types
                    // become FAIL_OTHERS.
                    val errorCode =
                        (result.error as? CoreExecutor.CredentialExecutorException)?.error
                    when (errorCode) {
                        3 -> {
                            registerCredentialStatus.postValue(RegisterCredentialStatus.STATUS_BLE_FAIL_TIMEOUT)
                        }
                        8 -> {
                            registerCredentialStatus.postValue(
                                RegisterCredentialStatus.STATUS_BLE_FAIL_DUPLICATE_RFID
                            )
                        }
                        4 -> {
                            registerCredentialStatus.postValue(RegisterCredentialStatus.STATUS_FAIL_API)
                        }
                        else -> {
                            registerCredentialStatus.postValue(RegisterCredentialStatus.STATUS_FAIL_OTHERS)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception, including a failed !! or a rejected await, ends the flow as
                // STATUS_FAIL_OTHERS.
                e.printStackTrace()
                registerCredentialStatus.postValue(
                    RegisterCredentialStatus.STATUS_FAIL_OTHERS
                )
            }
        }
    }

    private suspend fun registerSchedule(
        lock: Lock,
        credentialRegisterManager: ExecutorManager,
        registeredUserId: String,
        slotId: Int,
        scheduleEntryPoint: EntryCodeSchedule?
    ): AuResult<Boolean> {
        // Runs over the same lockConnection without a listener, so the schedule step posts no
        // intermediate statuses.
        val scheduleFactory = Injector.appEntryPoint.scheduleCoreExecutorFactory()
        val credential = ScheduleCredential(
            registeredUserId,
            lock.id,
            slotId,
            null,
            scheduleEntryPoint
        )
        val executor = scheduleFactory
            .create(
                ExecutorType.LoadIntentCommit.Schedule(
                    credential,
                    lock,
                    TransportMode.BLEOnly(lockConnection),
                    registeredUserId,
                    slotId,
                    scheduleEntryPoint
                )
            )
        return credentialRegisterManager.execute(executor)
    }

    /**
     * When user.hasAccessToLock(lock) holds, only the first rule is used. For example, [RECURRING,
     * TEMPORARY] yields EntryCodeSchedule(recurring rule); an empty list, or a first rule of any
     * other type, yields the default EntryCodeSchedule(). Otherwise the schedule comes from the
     * lock's per-user lookup.
     */
    fun getSchedule(lock: Lock, user: User): Single<EntryCodeSchedule> {
        val isNonNull = user.hasAccessToLock(lock)
        return if (isNonNull) {
            Single.just(
                lock.getRulesForUser(user)
                    .run {
                        if (isEmpty()) {
                            EntryCodeSchedule()
                        } else {
                            val first = first()
                            if (first.type == Rule.Type.TEMPORARY || first.type == Rule.Type.RECURRING) {
                                EntryCodeSchedule(first)
                            } else {
                                EntryCodeSchedule()
                            }
                        }
                    }
            )
        } else {
            lock.getCredentialScheduleByUser(user)
        }
    }

    private suspend fun registerFingerprint(
        lock: Lock,
        credentialRegisterManager: ExecutorManager,
        user: User,
        listener: (executorStatue: CoreExecutor.ExecutorStatus, credential: Credential?) -> Unit
    ): AuResult<Boolean> {
        val fingerprintCoreExecutorFactory =
            Injector.appEntryPoint.fingerprintCoreExecutorFactory()
        // The user's existing fingerprint on this lock, or null when the lookup completes without
        // a value; the executor receives either.
        val credentialRoot = lock.getFingerPrintByUser(user).awaitSingleOrNull()
        val executor =
            fingerprintCoreExecutorFactory.create(
                ExecutorType.LoadIntentCommit.Credential(
                    credentialRoot,
                    isFromInvite(),
                    user,
                    lock,
                    TransportMode.BLEOnly(lockConnection),
                    cachedUnverifiedUserId
                )
            )
        return credentialRegisterManager.execute(executor, listener)
    }

    private suspend fun registerRfid(
        lock: Lock,
        credentialRegisterManager: ExecutorManager,
        user: User,
        listener: (executorStatue: CoreExecutor.ExecutorStatus, credential: Credential?) -> Unit
    ): AuResult<Boolean> {
        // A null code state yields a plain IllegalArgumentException, which the caller maps to
        // FAIL_OTHERS because it carries no executor error code.
        val code = codeWrapperLiveData.value
        if (code != null) {
            val rfidCoreExecutorFactory = Injector.appEntryPoint.rfidCoreExecutorFactory()
            val credentialRoot = lock.getRFIDByUser(user).awaitSingleOrNull()
            val executor = rfidCoreExecutorFactory
                .create(
                    ExecutorType.LoadIntentCommit.RFID(
                        credentialRoot,
                        isFromInvite(),
                        user,
                        lock,
                        TransportMode.BLEOnly(lockConnection),
                        code.codeWrapper,
                        cachedUnverifiedUserId
                    )
                )
            return credentialRegisterManager.execute(executor, listener)
        } else {
            return AuResult.Failure(IllegalArgumentException("Miss 2FA code information about this card"))
        }
    }

    /**
     * finished or retry
     */
    fun finishOrRetry(): MutableLiveData<LastStep> {
        // FINISH publishes the last registered credential, if any. Any other status resets the
        // flow to STATUS_PREPARE so the screens can start again.
        return if (registerCredentialStatus.value == RegisterCredentialStatus.STATUS_FINISH) {
            lastCredential?.let {
                registeredCredentialLiveData.postValue(it)
            }
            MutableLiveData(LastStep.FINISH)
        } else {
            setRegisterCredentialStatus(RegisterCredentialStatus.STATUS_PREPARE)
            MutableLiveData(LastStep.RETRY)
        }
    }

    /**
     * Set only from finishOrRetry, with the credential captured at LOAD_SUCCESS.
     */
    val registeredCredentialLiveData = MutableLiveData<Credential>()

    fun setLockAndUser(
        lockID: String?,
        userID: String?
    ): LiveData<AuResult<Unit>> = MutableLiveData<AuResult<Unit>>().also {
        viewModelScope.launch(Dispatchers.IO) {
            // The house is looked up by the lock's houseID, so a missing lock passes null there.
            // If that finds no house, the "can not find the house" failure is reported first.
            val selectedLock = lockRepository?.lockFromDB(lockID)

            val initializedHouseObj = houseRepository?.houseFromDB(
                selectedLock?.houseID
            )

            if (initializedHouseObj == null) {
                it.postValue(AuResult.Failure(IllegalArgumentException("can not find the house ")))
                return@launch
            }
            // The user is taken from the house's allUsers map by id, falling back to a database
            // lookup.
            val selectedUser: User? = initializedHouseObj.allUsers[userID] ?: User.getFromDB(userID)
            if (selectedLock == null || selectedUser == null) {
                it.postValue(AuResult.Failure(IllegalArgumentException("can not find the lock or user ")))
            } else {
                postOrSet(userLiveData, selectedUser)
                // Runs on the IO dispatcher; setLockSelected only posts, so calling it here is
                // allowed.
                setLockSelected(selectedLock)
                it.postValue(AuResult.Success(Unit))
            }
        }
    }

    fun setLockSelected(
        lock: Lock
    ) {
        // Compared with equals. Selecting the same lock again keeps the open connection and the
        // running status flow; a different lock closes the connection, reports disabled, then
        // opens a new flow.
        if (selectLock != lock) {
            lockConnection.close()
            bleStatus.postValue(BleStatus.BLE_DISABLE)
            selectLock = lock
            checkBleStatus()
        }
    }

    private fun <T> postOrSet(liveData: MutableLiveData<T>, value: T) {
        // Posts from background threads and sets directly on the main thread, so observers on the
        // main thread see the value at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            liveData.postValue(value)
        } else {
            liveData.value = value
        }
    }

    fun checkBleStatus() {
        val lock = selectLock
        if (lock != null) {
            // debounce(1_000) passes on a connection state only after one quiet second. Each error
            // waits 2 s in the retry predicate, and only a BluetoothConnectionError is retried, at
            // most 3 times. So a fourth AndroidSdk error, or any other error after its 2 s wait,
            // reaches catch, is logged, and the flow stops with the last posted bleStatus.
            bleJob = lockConnection.openFlow(lock)
                .debounce(1_000)
                .onStart {
                    // Clears any earlier error on each (re)start, so the check below only sees
                    // errors raised by this attempt.
                    lock.clearBluetoothConnectionError()
                }.onEach {
                    val bluetoothConnectionError = lock.bluetoothConnectionError
                    if (bluetoothConnectionError != null && bluetoothConnectionError == BrabeFenBluetoothManager.GetConnectionError.AndroidSdk) {
                        throw BluetoothConnectionError(bluetoothConnectionError)
                    }
                }
                .onEach {
                    if (it.hasAuthorizedConnection()) {
                        bleStatus.postValue(BleStatus.BLE_ENABLE)
                    } else {
                        bleStatus.postValue(BleStatus.BLE_DISABLE)
                    }
                }
                .retry(3) {
                    val isBlE = it is BluetoothConnectionError
                    delay(2000)
                    isBlE
                }
                .catch {
                    LOG.error("Open Lock Flow Error", it)
                }
                .launchIn(viewModelScope)
        } else {
            bleStatus.postValue(BleStatus.BLE_DISABLE)
        }
    }

    val bleStatus: MutableLiveData<BleStatus> = MutableLiveData()

    public override fun onCleared() {
        // Re-enables background sync and stops the shared connection, which any running executor
        // or status flow was using.
        BackgroundSyncTask.enabled = true
        lockConnection.shutdownNow()
        super.onCleared()
    }

    fun restartBLEConnection() {
        // Cancels the current status flow before reconnecting, so the old flow stops posting
        // bleStatus alongside the new one.
        bleJob?.cancel()
        lockConnection.close()
        bleStatus.postValue(BleStatus.BLE_DISABLE)
        checkBleStatus()
    }

    fun setCodeWrapperLiveData(code: String?) {
        // For example, "" gives no code with Skip enabled, "1234" gives CodeWrapper(true, "1234")
        // with Continue enabled, and "12" or "12345" gives no code with Continue disabled.
        if (code.isNullOrEmpty()) {
            CodeBtnState(RFIDCoreExecutor.CodeWrapper(false, null))
                .apply {
                    btnEnable = true
                    btnText = R.string.all_skip
                }.run {
                    postOrSet(codeWrapperLiveData, this)
                }
        } else {
            if (code.length == TWO_VERIFY_CODE_MAX_LEN) {
                CodeBtnState(RFIDCoreExecutor.CodeWrapper(true, code))
                    .apply {
                        btnText = R.string.all_continue
                        btnEnable = true
                    }.run {
                        postOrSet(codeWrapperLiveData, this)
                    }
            } else {
                CodeBtnState(RFIDCoreExecutor.CodeWrapper(false, null))
                    .apply {
                        btnText = R.string.all_continue
                        btnEnable = false
                    }.run {
                        postOrSet(codeWrapperLiveData, this)
                    }
            }
        }
    }
}
