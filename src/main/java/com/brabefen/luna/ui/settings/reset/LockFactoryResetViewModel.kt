/*
 * Drives the lock factory-reset screen: it loads the lock from the local database, reports its
 * subscription status, can check the user's region, and then resets the lock over BLE and on the
 * server before clearing local data. Every result reaches the UI as a ViewModelResult in one
 * StateFlow, tagged with an EventTag and, while running, a progress fraction from 0 to 1. Public
 * entry points refuse to start while the current state is Processing, so only one operation runs
 * at a time. The BLE path checks ownership, connects with one retry, does optional HomeKit and
 * entry-code steps, sends the hard reset command and then calls performReset. The no-BLE path goes
 * straight to performReset.
 */
package com.brabefen.luna.ui.settings.reset

import android.Manifest
import android.app.Application
import androidx.annotation.RequiresPermission
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.PeripheralInfoCache
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.database.DeviceLocation
import com.brabefen.luna.model.CheckUserRegionResponse
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.intermediary.KeypadData
import com.brabefen.luna.model.intermediary.KeypadData_Table
import com.brabefen.luna.model.intermediary.RuleData
import com.brabefen.luna.model.intermediary.RuleData_Table
import com.brabefen.luna.model.subscription.SubscriptionStatusEnum
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.repository.CheckUserRegionRepository
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.settings.subscriptions.SubscriptionRepository
import com.brabefen.luna.ui.startup.StartAux
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.LockFactoryResetUtil
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.raizlabs.android.dbflow.sql.language.Delete
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.slf4j.LoggerFactory
import retrofit2.HttpException

@HiltViewModel(
    assistedFactory = LockFactoryResetViewModelFactory::class
)
/**
 * lockId is supplied at creation through the assisted factory, and the other dependencies are
 * injected. The lock is looked up by this id, so an id with no local row ends init with
 * ERROR_INIT_ERROR.
 */
class LockFactoryResetViewModel @AssistedInject constructor(
    @Assisted
    val lockId: String,
    val houseRepository: HouseRepository,
    val lockRepository: LockRepository,
    val checkUserRegionRepository: CheckUserRegionRepository,
    private val subscriptionRepository: SubscriptionRepository,
    @IODispatcher val ioDispatcher: CoroutineDispatcher,
    application: Application
) : AndroidViewModel(application) {

    /**
     * Assigned only when the init coroutine finds the lock in the database. Any method that reads
     * it earlier, or after a failed init, throws UninitializedPropertyAccessException, so the UI
     * must wait for InitSuccess.
     */
    lateinit var lock: Lock

    companion object {
        private val logger = LoggerFactory.getLogger(LockFactoryResetViewModel::class.java.simpleName)

        /**
         * Codes carried by Failure states. Each one is negative, distinct and raised at one
         * failure site below, so the UI can tell which step failed.
         */
        const val ERROR_INIT_ERROR = -1
        const val ERROR_SERVER_UNAVAILABLE = -2
        const val ERROR_USER_NO_PERMISSION = -3
        const val ERROR_REQUIRES_CONNECTION = -4
        const val ERROR_RESET_COMMAND_FAILED = -5
        const val ERROR_RESET_FROM_SERVER = -6
        const val ERROR_RESET_UNKNOWN = -7
        const val CHECK_USER_REGION_ERROR = -8

        /**
         * Pause before the single retry in connectToLock, so a failed first attempt costs at least
         * 2 seconds before the second open.
         */
        const val DELAY_BETWEEN_ATTEMPTS_MS : Long = 2000
        /**
         * Status filter sent to getSubscriptionStatus. A successful response for this filter is
         * read as an active subscription.
         */
        const val ACTIVE_STATUS = "active"
    }

    /**
     * Marks which operation a state belongs to. The Processing guard in checkUserRegion reads it
     * to pick a log message, and the UI can match each result to the action that produced it.
     */
    enum class EventTag {
        Init,
        ConfirmRestDialog,
        ResetLock,
        ResetLockWithoutBleConnection,
        CheckUserRegion
    }

    /**
     * Payloads of Success states. ResetSuccess ends either reset path. ConfirmResetDialog and
     * UserRegionWarning precede a reset. ConnectFailureNotRequiresBleConnection follows a failed
     * BLE connect on a lock that allows the server-only reset.
     */
    sealed class ViewState {
        data class InitSuccess(val subscriptionStatusEnum: SubscriptionStatusEnum? = null): ViewState()
        object ResetSuccess  : ViewState()

        data class ConfirmResetDialog(val lockName:String, val houseName:String): ViewState()
        data class UserRegionWarning(val checkUserRegionResponse: CheckUserRegionResponse, val lockName:String, val houseName:String): ViewState()
        data class ConnectFailureNotRequiresBleConnection(val lockName:String): ViewState()
    }

    /**
     * Starts as Processing for Init at 0, so the reset entry points ignore calls until the init
     * coroutine replaces it with Success or Failure.
     */
    private val mutableViewState: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Processing.forEvent(0f, EventTag.Init))

    val viewState: StateFlow<ViewModelResult<ViewState>> = mutableViewState.asStateFlow()

    private val connection = ManagedLockConnection()  // only modify and use on ioDispatcher

    init {
        // Runs on the IO dispatcher because both the database read and the subscription request
        // happen here.
        viewModelScope.launch(ioDispatcher) {
            val lockFromDB = lockRepository.lockFromDB(lockId)
            if (lockFromDB == null) {
                mutableViewState.updateAndGet {
                    // The Failure is logged as it is built. lock stays unset on this branch, so
                    // the screen has to be closed.
                    ViewModelResult.Failure.forEvent("Init error, lock is null, please finish activity/Fragment," +
                            "otherwise LockFactoryResetViewModel will get an error",
                        ERROR_INIT_ERROR,
                        mutableViewState).also { errorState ->
                            logger.error(errorState.error.message)
                    }
                }
            } else {
                lock = lockFromDB
                mutableViewState.updateAndGet {
                    // Fetched inside the update, so the state goes from Processing straight to
                    // InitSuccess with the status attached.
                    val subscriptionStatusEnum = fetchSubscriptionStatus()

                    ViewModelResult.Success.forEvent(ViewState.InitSuccess(subscriptionStatusEnum), mutableViewState)
                }
            }
        }
    }

    /**
     * Fetches the lock's info from the server and checks whether the current user is in its owners
     * list. Network or parse errors are returned as Failure instead of being thrown, and resetLock
     * maps them to ERROR_SERVER_UNAVAILABLE.
     */
    private suspend fun isCurrentUserOwner(): AuResult<Boolean> {
        try {
            val lockInfo = BrabeFenAPIClient.getLockInfo(lock.id).await()

            val isOwner = lockInfo.owners.contains(User.currentUser())
            logger.debug("current user is " + ( if (isOwner) "owner, can" else "not owner, can't" ) + " reset lock")
            return AuResult.Success(isOwner)
        } catch (e: Exception) {
            logger.error("get Lock info error: ${e.message}")
            return AuResult.Failure(e)
        }
    }

    /**
     * Locks without subscription support return NOT_SUPPORT_SUBSCRIPTION without any request.
     * Otherwise a success gives ACTIVE_SUBSCRIPTION, and failures are split by the check below.
     */
    suspend fun fetchSubscriptionStatus()  : SubscriptionStatusEnum {
        if (!lock.isSupportLockSubscription) {
            return SubscriptionStatusEnum.NOT_SUPPORT_SUBSCRIPTION
        }

        val trialResult = subscriptionRepository.getSubscriptionStatus(lock.houseID, lock.id, ACTIVE_STATUS)
        return when (trialResult) {
            is AuResult.Success -> {
                SubscriptionStatusEnum.ACTIVE_SUBSCRIPTION
            }

            is AuResult.Failure -> {
                // Only an HTTP 404 is read as a definite absence. For example, a 503 or a timeout
                // leaves the status UNKNOWN.
                if (trialResult.error is HttpException &&  trialResult.error.code() == 404) {
                    SubscriptionStatusEnum.NO_SUBSCRIPTION
                } else {
                    SubscriptionStatusEnum.UNKNOWN
                }
            }
        }
    }

    /**
     * Removes what is cached for the lock after the server reset: the favourites pointing at its
     * house, keypad and rule rows, the lock row, its entry in the house, its stored location and
     * its peripheral id. It then starts a house sync. An exception stops the remaining steps but
     * is only logged, so performReset still reports success.
     */
    private suspend fun clearLocalData() {
        try {
            logger.debug("clear local cache")
            // clear the favorite house and lock when they belong to this lock's house
            StartAux.getFavoriteHouseId(getApplication())?.let {
                // Favourites are cleared only when the favourite house is this lock's house. A
                // favourite in any other house is kept.
                if (it == lock.houseID) {
                    StartAux.setFavoriteHouseId(getApplication(), null)
                    StartAux.setFavoriteLockId(getApplication(), null)
                }
            }
            // remove device's keypad data
            Delete.table(KeypadData::class.java, KeypadData_Table.lockID.eq(lock.id))
            // Rule rows are matched by the rule ids held on the lock, not by lock id. Keypad rows
            // above are matched by lock id.
            Delete.table(RuleData::class.java, RuleData_Table.ruleID.`in`(lock.ruleIDs))

            // remove the lock
            lockRepository.deleteLock(lock)

            // remove the lock in house
            val house = houseRepository.houseFromDB(lock.houseID)
            // The house is written back without the lock so it no longer lists it. A house missing
            // from the database is skipped.
            house?.let {
                it.removeLock(lock)
                houseRepository.writeToDBAsync(it)
            }

            // delete cached data like the device location
            val location = DeviceLocation.ofDevice(lock.id)
            location?.delete()

            // Invalidates the current user object and removes the lock's peripheral id from the
            // BLE cache before the house sync from the server.
            User.currentUser().invalidate()
            PeripheralInfoCache.getInstance(
            ).removePeripheralId(lock.id)
            DatabaseSyncProxy.performHouseSync(getApplication(), lock.houseID)
        } catch (e: Exception) {
            logger.debug("deleting local data got error ${e.message}" )
            // continue ignoring the error
        }
    }

    /**
     * Turns background sync off before talking to the lock, and onCleared turns it back on. A
     * failed open is closed, followed by a DELAY_BETWEEN_ATTEMPTS_MS wait and one more attempt.
     * That second result is returned as is, so there are at most two attempts.
     */
    private suspend fun connectToLock() : AuResult<Lock> {
        BackgroundSyncTask.setEnabled(false)
        val connectingResult = connection.open(lock)
        if (connectingResult is AuResult.Failure) {
            logger.debug("Connecting to the lock using bluetooth, first time getting exception ${connectingResult.error.message}")
            connection.close()   // close before retrying, just to be safe

            // wait for some time and try again
            delay(DELAY_BETWEEN_ATTEMPTS_MS)
            logger.debug("delay ${DELAY_BETWEEN_ATTEMPTS_MS}, try connecting again to lock")
            return connection.open(lock)
        }
        return connectingResult

    }

    /**
     * Returns true only when the call succeeds and its body is true. A false body and a failed
     * call both return false, so performReset treats them the same.
     */
    private suspend fun resetLockOnServer(): Boolean {
        val resetLockResult = lockRepository.resetLock(lock.id)
        when(resetLockResult) {
            is AuResult.Success -> {
                val success = resetLockResult.value
                if (resetLockResult.value) {
                    logger.debug("Reset lock from server succeeded")
                }
                else
                {
                    // the server is expected to return true
                    logger.warn("Terrible, reset lock from server got response \"{message:${success}}\"")
                }

                return success
            }
            is AuResult.Failure -> {
                logger.warn("Terrible, reset lock from server got error ${resetLockResult.error.message}")
                return false
            }
        }
    }

    /**
     * Shared tail of both reset paths. A server failure ends with ERROR_RESET_FROM_SERVER and
     * leaves local data untouched. On success, progress moves to 0.9, local data is cleared,
     * progress goes to 1.0, and then ResetSuccess is emitted.
     */
    private suspend fun performReset(currentEventTag:EventTag) {
        if (!resetLockOnServer()) { // can't reset it on our servers
            mutableViewState.updateAndGet { prevState ->
                ViewModelResult.Failure.forEvent(
                    "reset from server got error",
                    ERROR_RESET_FROM_SERVER, currentEventTag)
            }
            return
        }

        // at this point, it means reset from remote server successfully, client side needs to clear local cache
        // try to clear local data, and ignore any exception occurs
        mutableViewState.updateAndGet {
            ViewModelResult.Processing.forEvent(
                0.9f,
                currentEventTag
            )
        }

        // Errors inside clearLocalData are swallowed, so the steps below always run once the
        // server reset succeeded.
        clearLocalData()

        // report success
        mutableViewState.updateAndGet {
            ViewModelResult.Processing.forEvent(
                1.0f,
                currentEventTag
            )
        }

        mutableViewState.updateAndGet {
            ViewModelResult.Success.forEvent(
                ViewState.ResetSuccess, currentEventTag
            )
        }
    }

    /**
     * Re-enables the background sync that connectToLock turned off and shuts the connection down,
     * whether or not a reset ever ran.
     */
    override fun onCleared() {
        BackgroundSyncTask.setEnabled(true)
        connection.shutdownNow()
        super.onCleared()
    }

    /**
     * Refuses to start while any operation is Processing. The two log branches only tell whether
     * the running one is another region check. A matched region gives UserRegionWarning, no match
     * gives ConfirmResetDialog, and a failed check gives CHECK_USER_REGION_ERROR.
     */
    fun checkUserRegion() {
        val currentEventTag = EventTag.CheckUserRegion
        if (mutableViewState.value is ViewModelResult.Processing) {
            when (mutableViewState.value.tag) {
                currentEventTag -> {
                    logger.debug("The preceding check user region is being processed, ignore this " + mutableViewState.value.tag)
                }
                else -> {
                    logger.debug("The preceding reset is being processed, ignore this reset " + mutableViewState.value.tag)
                }
            }
            return
        }

        // Set before the launch, so a second tap that arrives while the request runs is rejected
        // by the check above.
        mutableViewState.updateAndGet {
            ViewModelResult.Processing.forEvent(
                0f,
                currentEventTag
            )
        }

        viewModelScope.launch(ioDispatcher) {
            val checkUserRegionResult = checkUserRegionRepository.checkUserRegion()

            if(checkUserRegionResult is AuResult.Success) {
                // Both outcomes carry the lock and house names, so they read lock and need init to
                // have succeeded.
                if (checkUserRegionResult.value.matched){
                    mutableViewState.updateAndGet {
                        ViewModelResult.Success.forEvent(
                            ViewState.UserRegionWarning(checkUserRegionResult.value, lock.name, lock.houseName)
                        )
                    }

                } else {
                    mutableViewState.updateAndGet {
                        ViewModelResult.Success.forEvent(
                            ViewState.ConfirmResetDialog(lock.name, lock.houseName)
                        )
                    }
                }

            } else if (checkUserRegionResult is AuResult.Failure) {
                mutableViewState.updateAndGet {
                    ViewModelResult.Failure.forEvent(
                        "get user region error",
                        CHECK_USER_REGION_ERROR,
                        EventTag.CheckUserRegion,
                        ).also { errorState ->
                        logger.error(errorState.error.message)
                    }
                }
            }
        }
    }

    // Checks that the current user owns the lock, connects to it over BLE, clears its entry codes,
    // sends the hard factory reset command and then resets the lock on the server.
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT])
    fun resetLock() {
        // Refused while any state is Processing, including the initial Init state, so a tap before
        // init finishes is ignored.
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.debug("The preceding reset is being processed, ignore this reset " + mutableViewState.value.tag)
            return
        }

        // Set synchronously before the launch, so a repeated call on the main thread sees
        // Processing at once. The coroutine then writes the same state again.
        mutableViewState.value = ViewModelResult.Processing.forEvent(0f, EventTag.ResetLock)

        viewModelScope.launch(ioDispatcher) {

            val currentEventTag = EventTag.ResetLock
            mutableViewState.updateAndGet {
                ViewModelResult.Processing.forEvent(
                    0f,
                    currentEventTag
                )
            }

            try {
                // Ownership is checked before anything touches the lock. A failed lookup gives
                // ERROR_SERVER_UNAVAILABLE, and a non-owner gives ERROR_USER_NO_PERMISSION.
                val checkOwnerResult = isCurrentUserOwner()
                when (checkOwnerResult) {
                    is AuResult.Failure -> {
                        mutableViewState.updateAndGet {
                            ViewModelResult.Failure.forEvent(
                                "Can't get user role",
                                ERROR_SERVER_UNAVAILABLE,
                                currentEventTag,
                            )
                        }
                        return@launch
                    }
                    is AuResult.Success -> {
                        if (!checkOwnerResult.value) {
                            mutableViewState.updateAndGet {
                                ViewModelResult.Failure.forEvent(
                                    "Can't get user role",
                                    ERROR_USER_NO_PERMISSION,
                                    currentEventTag,
                                )
                            }
                            return@launch
                        }
                    }
                }

                mutableViewState.updateAndGet {
                    ViewModelResult.Processing.forEvent(
                        0.2f,
                        currentEventTag
                    )
                }

                // After both attempts fail, a lock whose capabilities require a connection ends
                // with ERROR_REQUIRES_CONNECTION. Any other lock, including one with null
                // capabilities, gets ConnectFailureNotRequiresBleConnection so
                // resetWithoutBleConnection can follow.
                val connectResult = connectToLock()
                if (connectResult is AuResult.Failure) {
                    logger.debug("Connecting to the lock got exception ${connectResult.error.message}")

                    if (lock.capabilities?.factoryResetRequiresBLEConnection == true) {
                        logger.error("Connect failure, lockFactoryReset requires BLEConnection!")

                        mutableViewState.updateAndGet {
                            ViewModelResult.Failure.forEvent(
                                "lockFactoryReset requires lock connection",
                                ERROR_REQUIRES_CONNECTION,
                                currentEventTag
                            )
                        }
                        return@launch
                    }

                    // remind user that there is no BLEConnection, reset anyway?
                    logger.debug("Reminder user that there is no BLEConnection, reset anyway?")

                    mutableViewState.updateAndGet {
                        ViewModelResult.Success.forEvent(
                            ViewState.ConnectFailureNotRequiresBleConnection(lock.name), currentEventTag
                        )
                    }
                    return@launch
                }

                try {
                    // HomeKit advertising and entry-code clearing are both best effort. An error
                    // in either is logged and the reset continues to the 0.3 step.
                    if (lock.capabilities?.homekit == true) {
                        logger.debug("enable homekit ADVT ")
                        lock.enableHomeKitAdvertising().await()
                    }
                } catch (e: Exception) {
                    logger.error("enable homekit ADVT got error ${e.message}, enable failed")
                }

                try {
                    if (lock.supportsEntryCodes()) {
                        logger.debug("smart lock support entry code, start clear entry codes")
                        lock.clearPinCodesRx(true).await()
                    }
                } catch (e: Exception) {
                    logger.error("clear pin codes got error ${e.message}, skip clear entry code command, " +
                            "continue factor reset commands")
                }

                mutableViewState.updateAndGet {
                    ViewModelResult.Processing.forEvent(
                        0.3f,
                        currentEventTag
                    )
                }

                try {
                    logger.debug("connected to lock, send hard factory reset command to lock")
                    // The one BLE step that must succeed. On failure the connection is closed and
                    // the flow ends with ERROR_RESET_COMMAND_FAILED and the exception message,
                    // before the server is contacted.
                    lock.sendBleFactoryReset(
                        true,
                        LockFactoryResetUtil.LockResetType.HARD_RESET
                    ).await()

                    // close the connection right after the reset command
                    connection.close()
                } catch (e: Exception) {
                    logger.debug("send hard command to lock got error ${e.message}, reset failed")

                    mutableViewState.updateAndGet {
                        ViewModelResult.Failure.forEvent(
                            e.message,
                            ERROR_RESET_COMMAND_FAILED,
                            currentEventTag
                            )
                    }
                    connection.close()
                    return@launch
                }

                logger.debug("send reset command send success, stop the Firmware Update Mandatory")
                // Clears the mandatory firmware update flag for this lock id once the reset
                // command went through.
                Prefs.setFirmwareUpdateMandatory(lockId, false)

                mutableViewState.updateAndGet {
                    ViewModelResult.Processing.forEvent(
                        0.5f,
                        currentEventTag
                    )
                }
                // the lock was reset over BLE, now reset it on the server
                performReset(currentEventTag)
            }
            catch (e: Exception) {
                // Catches anything thrown outside the inner try blocks, such as from the
                // ownership, connect or server steps, and reports it as ERROR_RESET_UNKNOWN.
                mutableViewState.updateAndGet {
                    ViewModelResult.Failure.forEvent(
                        "unknown exception ",
                        ERROR_RESET_UNKNOWN,
                        currentEventTag
                    )
                }
            }
        }
    }

    /**
     * Puts the state back to InitSuccess with no subscription status, for example after the UI has
     * handled a result. It does not check whether an operation is still running.
     */
    fun resetToInitState() {
        mutableViewState.updateAndGet {
            ViewModelResult.Success.forEvent(
                ViewState.InitSuccess(),
                EventTag.Init
            )
        }
    }

    /**
     * Server-only reset used after a BLE connect failed. It uses the same Processing guard as
     * resetLock and then calls performReset, so nothing is sent to the lock, and local data is
     * cleared only if the server reset succeeds.
     */
    fun resetWithoutBleConnection() {
        if (mutableViewState.value is ViewModelResult.Processing) {
            logger.debug("The preceding reset is being processed, ignore this reset " + mutableViewState.value.tag)
            return
        }

        mutableViewState.value = ViewModelResult.Processing.forEvent(0f, EventTag.ResetLockWithoutBleConnection)

        viewModelScope.launch(ioDispatcher) {

            val currentEventTag = EventTag.ResetLockWithoutBleConnection
            mutableViewState.updateAndGet {
                ViewModelResult.Processing.forEvent(
                    0f,
                    currentEventTag
                )
            }

            performReset(currentEventTag)
        }
    }

    /**
     * The region check runs only where BrabeFenUtils supports it; otherwise the confirm dialog
     * is shown directly.
     */
    fun restButtonClick() {
        // Both branches read lock, so this must only be called after init succeeded.
        if (BrabeFenUtils.supportCheckRegion()) {
            checkUserRegion()
        } else {
            mutableViewState.updateAndGet {
                ViewModelResult.Success.forEvent(
                    ViewState.ConfirmResetDialog(lock.name, lock.houseName),
                    EventTag.ConfirmRestDialog
                )
            }
        }
    }
}
