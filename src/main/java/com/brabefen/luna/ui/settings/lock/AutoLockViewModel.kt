/*
 * Drives the auto-lock settings screen for one lock. It combines the lock's instant or timed
 * auto-lock setting, read and written over Bluetooth, with an "at a time" scheduled lock that is
 * stored both on the lock and on the backend. Each public action first sets a Processing state,
 * checks or opens the Bluetooth connection through openBLConnection, then runs an Rx chain whose
 * outcome moves _uiState to a saved, schedule or error state. Schedule changes run as nested
 * callbacks in a fixed order: backend post, lock write, backend confirm for saving, and lock
 * delete, backend fetch, backend delete for removal. Turning timed or instant auto-lock on deletes
 * the schedule, and saving a schedule first sets the auto-lock delay to zero.
 */
package com.brabefen.luna.ui.settings.lock

import androidx.core.util.Pair
import androidx.lifecycle.LifecycleOwner

import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.AutoLockCapability
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.scheduledLockUnLock.data.ScheduledActionRepository
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toScheduledOperationBluetooth
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toScheduledOperationDto
import com.brabefen.luna.ui.settings.scheduledLockUnLock.extension.toUiScheduledOperation
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledLockUnLockAction
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBleType
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationBluetoothResult
import com.brabefen.luna.ui.settings.scheduledLockUnLock.model.ScheduledOperationDto
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.AutoLockInfoData
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.BaseScheduledActionViewModel
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.BaseScheduledActionViewModel.BaseScheduledActionUIState
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.LockAtATimeViewState
import com.brabefen.luna.ui.settings.scheduledLockUnLock.viewModel.ScheduledActionDto
import com.brabefen.luna.utils.rx.RetryWithDelay
import com.brabefen.luna.utils.rx.Rx
import com.bradalia.ble2.exceptions.BluetoothException

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.update

import org.json.JSONException
import org.slf4j.LoggerFactory

import retrofit2.HttpException

/**
 * View model for one lock, whose id comes from the assisted factory. It passes
 * ScheduledActionDto.ScheduledLock to the base class, so the shared schedule helpers and the
 * staged data work on lock schedules rather than unlock schedules.
 */
@HiltViewModel(assistedFactory = AutoLockViewModelFactory::class)
class AutoLockViewModel @AssistedInject constructor(
    @IODispatcher val mDispatcher: CoroutineDispatcher,
    val mScheduledActionRepository: ScheduledActionRepository,
    val mLockRepository: LockRepository,
    @Assisted val mLockId: String,
) : BaseScheduledActionViewModel(
    mDispatcher,
    mScheduledActionRepository,
    mLockRepository,
    mLockId,
    ScheduledActionDto.ScheduledLock
) {

    /**
     * Holds the subscriptions made by loadLockInfo, setScheduleOnLock, fetchScheduleFromLock and
     * deleteScheduleOnLock, so they end in onCleared even when no LifecycleOwner disposes them
     * first.
     */
    private val disposables = CompositeDisposable()

    /**
     * Stays false until loadLockInfo receives a reply. It becomes true when the lock's door state
     * is INIT or UNKNOWN.
     */
    var isDoorStateDisabled: Boolean = false

    /**
     * Connect to lock and get auto lock Info
     */
    fun loadLockInfo(context: LifecycleOwner) {
        _uiState.update { BaseScheduledActionUIState.Processing(isSaving = false) }

        // Opens the connection, then reads the auto-lock pair of (instant flag, delay in seconds).
        // The reply is handled on the main thread, and the subscription ends with the owner's
        // lifecycle or in onCleared, whichever comes first.
        disposables.add(openBLConnection().observeOn(AndroidSchedulers.mainThread())
            .flatMap { lock ->
                lock.autoLockDurationRx
            }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(Rx.autoDispose(context))
            .subscribe(
                { pair ->
                    val isOnInstantMode = pair.first
                    val autoLockDelaySeconds = pair.second
                    // Here lock is the view model's lock, not the lambda's. The door state is read
                    // from it once the pair has arrived.
                    isDoorStateDisabled =
                        lock.doorState == DoorState.INIT || lock.doorState == com.brabefen.ble2.proto.DoorState.UNKNOWN
                    // A reply of (false, 0) means auto-lock is off, so the screen falls through to
                    // the schedule: the schedule is read from the lock if it has the SCHEDULED
                    // capability, and Initialization is shown otherwise. Replies such as (true,
                    // 0), (false, 30) or (false, null) take the else branch and show the auto-lock
                    // info, with a null delay shown as 0.
                    if (!isOnInstantMode!! && autoLockDelaySeconds != null && autoLockDelaySeconds == 0) {
                        if (lockSupportsAtATime()) {
                            loadAutoLockSchedule(context)
                        } else {
                            _uiState.update { BaseScheduledActionUIState.Initialization }
                        }
                    } else {
                        // The door state warning appears only for instant mode with a positive
                        // delay while door state is not enabled. For example, (true, 5) with door
                        // sense disabled shows the dialog, but (true, 0) does not.
                        val showDoorStateMessage =
                            isOnInstantMode && !isDoorStateEnabled() && (autoLockDelaySeconds ?: 0) > 0
                        _uiState.update {
                            LockAtATimeViewState.AutoLockInfoViewState(
                                AutoLockInfoData(
                                    instantEnabled = isOnInstantMode,
                                    autoLockDuration = autoLockDelaySeconds ?: 0,
                                    showDialog = showDoorStateMessage,
                                )
                            )
                        }
                    }
                },
                { onError ->
                    logger.error("An error occurred while getting autoLockInfo: ${onError?.message}")
                    // Reached when the connection still fails after the retries in
                    // openBLConnection, or when reading the auto-lock pair fails.
                    _uiState.update { BaseScheduledActionUIState.ErrorInitializingLock }
                }
            ))
    }

    // Show error message if sending command to lock fails
    private fun loadAutoLockSchedule(owner: LifecycleOwner) {
        _uiState.update { BaseScheduledActionUIState.Processing(isSaving = false) }
        // A null reply from the lock, or a conversion that yields null, means no schedule exists,
        // so the screen returns to Initialization. Otherwise the schedule is staged with
        // updateData, and later saves and deletes take their default argument from that staged
        // data.
        fetchScheduleFromLock(owner, onSuccess = { fetchedScheduledAction: ScheduledOperationDto? ->
            val uiOperation = fetchedScheduledAction?.let { it.toUiScheduledOperation() }
            if (uiOperation != null) {
                updateData(uiOperation)
                _uiState.update {
                    BaseScheduledActionUIState.ActiveScheduleState(uiOperation)
                }
            } else {
                _uiState.update { BaseScheduledActionUIState.Initialization }
            }
        }, onFailure = {
            logger.error("Failed to fetch Lock Schedule")
            isUpdateScheduleError = false
            _uiState.update {
                // Fetch failures share one generic error state, whether the cause was the
                // connection, the lock command or JSON conversion.
                BaseScheduledActionUIState.ErrorState
            }
        })
    }

    /**
     * True when either the instant-only check or the timed-only check on the lock holds.
     */
    fun lockSupportsAutoLock(): Boolean = lock.autoLockIsInstantOnly() || lock.autoLockIsTimedOnly()

    /**
     * A null capabilities object or a null auto-lock list counts as no support for scheduled
     * locking.
     */
    fun lockSupportsAtATime(): Boolean = lock.capabilities?.autoLock?.contains(AutoLockCapability.SCHEDULED) ?: false

    override fun onCleared() {
        // Disposed before super.onCleared so that no callback can update _uiState after the view
        // model is cleared.
        disposables.dispose()
        super.onCleared()
    }

    // Opens a bluetooth connection to the lock and waits until it is established
    fun openBLConnection(): Single<Lock> {
        // Each emission of the lock is checked for a connection error, and any error becomes a
        // failure signal. That failure, or 10 seconds without an emission, makes retryWhen
        // resubscribe using RetryWithDelay(10, 1750 ms). The filter drops emissions until
        // hasOpenBLConnection is true, and firstOrError completes the Single with the first
        // connected lock.
        return lock.openBLConnection(null)
            .switchMap { lock ->
                val bluetoothConnectionError = lock.bluetoothConnectionError
                if (bluetoothConnectionError == null) {
                    Flowable.just(lock)
                } else {
                    // Turning the stored error into an Rx error is what lets timeout and retryWhen
                    // act on it. Passing the lock on would leave the filter below waiting.
                    Flowable.error(BluetoothException(bluetoothConnectionError.toString()))
                }
            }
            .timeout(10, TimeUnit.SECONDS)
            .retryWhen(
                RetryWithDelay(
                    10,
                    1750,
                    TimeUnit.MILLISECONDS
                )
            )
            .filter { lock ->
                lock.hasOpenBLConnection()
            }
            .firstOrError()
    }

    // This function is used to delete the schedule from the lock and the backend
    private fun deleteAutoLockSchedule(
        scheduledOperationDto: ScheduledOperationDto = stagedUiScheduleData.toScheduledOperationDto(ScheduledActionDto.ScheduledLock)
    ) {
        // The default argument is built from stagedUiScheduleData each time the method is called,
        // so it removes whatever schedule is currently staged.
        _uiState.update { BaseScheduledActionUIState.Processing(isSaving = true) }
        // Proceeds only when the lock already reports an open connection; otherwise
        // ErrorNoBLConnection is shown at once.
        if (hasOpenBLConnection()) {
            // The lock is cleared first, and only then the backend. After the lock delete
            // succeeds, every backend outcome ends in ChangesSavedState, because the lock no
            // longer runs the schedule. Only a full backend delete also clears the staged data.
            deleteScheduleOnLock(scheduledOperationDto, onSuccess = { _: ScheduledOperationDto? ->
                backendGetScheduledActionUseCase(onSuccess = { fetchedScheduledAction: ScheduledLockUnLockAction? ->
                    fetchedScheduledAction?.scheduleId?.let {
                        backendDeleteScheduleUseCase(it, onSuccess = {
                            // The schedule is gone from the lock and the backend, so reset the staged operation data
                            updateData(null)
                            _uiState.update { BaseScheduledActionUIState.ChangesSavedState }
                        }, onFailure = {
                            _uiState.update { BaseScheduledActionUIState.ChangesSavedState }
                        })
                    } ?: _uiState.update { BaseScheduledActionUIState.ChangesSavedState }
                }, onFailure = {
                    _uiState.update { BaseScheduledActionUIState.ChangesSavedState }
                })
            }, onFailure = {
                logger.error("Failed to delete auto lock Schedule")
                _uiState.update { BaseScheduledActionUIState.ErrorState }
            })
        } else {
            // Skipping the command entirely means no retries are made from this path.
            logger.debug("Bluetooth connection is not established")
            _uiState.update { BaseScheduledActionUIState.ErrorNoBLConnection }
        }
    }

    /**
     * Closes the connection held by the lock; the view model's pending subscriptions are not
     * touched.
     */
    fun closeBleConnection() = lock.closeBLConnection()

    /**
     * Turns auto-lock off by writing a delay of 0 in non-instant mode. After that succeeds, the
     * at-a-time schedule is saved or deleted depending on the switch.
     */
    fun deleteAutoLockAndSaveLockAtATime(context: LifecycleOwner, isSwitchEnabled: Boolean) {
        _uiState.update { BaseScheduledActionUIState.Processing(isSaving = true) }
        if (hasOpenBLConnection()) {
            // This write retries with RetryWithDelay(2, 5 s), on top of the connection retries
            // inside openBLConnection.
            openBLConnection().flatMap { lock: Lock ->
                lock.setAutoLockDurationRx(0, false)
            }.retryWhen(
                RetryWithDelay(
                    2,
                    5,
                    TimeUnit.SECONDS
                )
            )
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(Rx.autoDispose(context))
                .subscribe { _, error ->
                    if (error != null) {
                        _uiState.update { BaseScheduledActionUIState.ErrorState }
                    } else {
                        // Runs on the main thread. It checks the connection again and then moves
                        // into the save or delete flow.
                        saveOrDeleteLockAtATimeScheduledAction(isSwitchEnabled)
                    }
                }
        } else {
            _uiState.update { BaseScheduledActionUIState.ErrorNoBLConnection }
        }
    }

    /**
     * Writes the given delay with instant mode off and returns the lock's reply pair as an
     * Observable. It changes no UI state, so the caller subscribes and handles the result.
     */
    fun deleteAutoLockForDoorSense(serSelectedAutoLock: Int): Observable<Pair<Boolean, Int>> {
        return openBLConnection()
            .flatMap { lock ->
                lock.setAutoLockDurationRx(serSelectedAutoLock, false)
            }.retryWhen(
                RetryWithDelay(
                    3,
                    2,
                    TimeUnit.SECONDS
                )
            ).toObservable()
    }

    /**
     * These four properties read the lock's current capabilities on each access rather than
     * caching them.
     */
    val autoCloseIsInstantOnly: Boolean get() = lock.autoCloseIsInstantOnly()

    val autoCloseIsTimedOnly: Boolean get() = lock.autoCloseIsTimedOnly()

    val autoLockIsInstantOnly: Boolean get() = lock.autoLockIsInstantOnly()

    val autoLockIsTimedOnly: Boolean get() = lock.autoLockIsTimedOnly()

    fun hasOpenBLConnection(): Boolean = lock.hasOpenBLConnection()

    /**
     * A null capabilities object counts as no door sense.
     */
    fun getDoorSense(): Boolean = lock.capabilities?.doorSense ?: false

    /**
     * True when the lock allows only instant auto-lock and its door sense is turned off, the case
     * where door sense must be turned on.
     */
    fun isDoorSenseRequired(): Boolean = lock.autoLockIsInstantOnly() && lock.isDoorSenseDisabled()

    /**
     * Requires both the door sense capability and door sense not being turned off on the lock.
     */
    fun isDoorStateEnabled(): Boolean = getDoorSense() && !lock.isDoorSenseDisabled()

    fun setAndSaveAutoLockSettings(
        userSelectedAutoLock: Int,
        userSelectedInstant: Boolean,
        context: LifecycleOwner
    ) {
        // Writes the user's delay and instant flag with RetryWithDelay(2, 5 s). The lock's reply
        // then decides whether the schedule must be removed.
        _uiState.update { BaseScheduledActionUIState.Processing(isSaving = true) }
        if (hasOpenBLConnection()) {
            openBLConnection().flatMap { lock: Lock ->
                lock.setAutoLockDurationRx(userSelectedAutoLock, userSelectedInstant)
            }
                .retryWhen(
                    RetryWithDelay(
                        2,
                        5,
                        TimeUnit.SECONDS
                    )
                )
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(Rx.autoDispose(context))
                .subscribe { result, error ->
                    if (error != null) {
                        _uiState.update { BaseScheduledActionUIState.ErrorState }
                    } else {
                        // Any reply other than (false, 0) means auto-lock is now active. For
                        // example, (true, 0), (false, 30) and (false, null) all delete the
                        // schedule when the lock supports it, while (false, 0) only reports the
                        // save.
                        if (result.first == true || result.second == null || result.second != 0) {
                            if (lockSupportsAtATime()) {
                                // Auto lock is set, so the at a time schedule is deleted
                                deleteAutoLockSchedule()
                            } else {
                                _uiState.update { BaseScheduledActionUIState.ChangesSavedState }
                            }
                        } else {
                            _uiState.update { BaseScheduledActionUIState.ChangesSavedState }
                        }
                    }
                }
        } else {
            _uiState.update { BaseScheduledActionUIState.ErrorNoBLConnection }
        }
    }

    /**
     * Sends the schedule only when the connection is open and the lock has the SCHEDULED
     * capability. A lock without it reports success with nothing to send.
     */
    fun saveOrDeleteLockAtATimeScheduledAction(isSwitchEnabled: Boolean) {
        _uiState.update { BaseScheduledActionUIState.Processing(isSaving = true) }
        if (hasOpenBLConnection()) {
            if (lockSupportsAtATime()) {
                if (isSwitchEnabled) {
                    // With false, a failed backend confirm leaves the backend record in place.
                    saveLockAtATimeScheduledAction(false)
                } else {
                    deleteAutoLockSchedule()
                }
            } else {
                _uiState.update { BaseScheduledActionUIState.ChangesSavedState }
            }
        } else {
            _uiState.update { BaseScheduledActionUIState.ErrorNoBLConnection }
        }
    }

    /**
     * The order is backend post first to get a scheduleId, then the lock write, then a backend
     * confirm with that id. Only after the confirm is the saved action staged and
     * ChangesSavedState shown.
     */
    fun saveLockAtATimeScheduledAction(
        deleteOnError: Boolean = false,
        scheduledOperationDto: ScheduledOperationDto = stagedUiScheduleData.toScheduledOperationDto(ScheduledActionDto.ScheduledLock),
    ) {
        _uiState.update { BaseScheduledActionUIState.Processing(isSaving = true) }
        backendPostScheduledActionUseCase(
            scheduledOperationDto,
            onSuccess = { beSavedAction: ScheduledLockUnLockAction ->
                setScheduleOnLock(scheduledOperationDto, onSuccess = {
                    backendConfirmScheduleUseCase(beSavedAction.scheduleId, scheduledOperationDto,
                        onSuccess = {
                            updateData(
                                beSavedAction.toUiScheduledOperation()
                            )
                            _uiState.update { BaseScheduledActionUIState.ChangesSavedState }
                        }, onFailure = { _ ->
                            _uiState.update { BaseScheduledActionUIState.ErrorState }
                            if (deleteOnError) {
                                // This cleanup is fire-and-forget. Its empty callbacks mean the
                                // screen stays in ErrorState whatever the result.
                                backendDeleteScheduleUseCase(
                                    scheduleId = beSavedAction.scheduleId,
                                    onSuccess = {},
                                    onFailure = {}
                                )
                            }
                        })
                }, onFailure = {
                    _uiState.update { BaseScheduledActionUIState.ErrorState }
                })
            },
            onFailure = { exception ->
                val httpException = (exception.cause as? HttpException)?.code()
                if (httpException == 409) {
                    _uiState.update { BaseScheduledActionUIState.ConflictErrorState }
                } else {
                    _uiState.update { BaseScheduledActionUIState.ErrorState }
                }
            })
    }

    /**
     * Sets the schedule on the lock and passes the lock's answer to the callbacks
     */
    private fun setScheduleOnLock(
        scheduledOperationDto: ScheduledOperationDto,
        onSuccess: (ScheduledOperationDto?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Converts the dto with 0 and the LOCK type for the Bluetooth command. This subscription
        // is held only by disposables, so it outlives the screen's lifecycle until the view model
        // is cleared.
        disposables.add(
            openBLConnection()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    it.sendSetScheduledActionState(
                        scheduledOperationDto.toScheduledOperationBluetooth(0,
                            ScheduledOperationBleType.LOCK)
                    )
                }
                .subscribe(
                    { t1, t2 ->
                        if (t2 != null) {
                            logger.error("Failed to set Lock Schedule in the lock", t2)
                            onFailure(t2)
                        } else {
                            try {
                                // A reply of another result type passes null to onSuccess. A
                                // JSONException from the conversion is sent to onFailure instead
                                // of escaping the subscriber.
                                onSuccess(if (t1 is ScheduledOperationBluetoothResult.ScheduledOperationBluetooth) t1.toScheduledOperationDto() else null)
                            } catch (e: JSONException) {
                                logger.error("Failed to set Lock Schedule in the lock", e)
                                onFailure(e)
                            }
                        }
                    }))
    }

    /**
     * Reads the schedule from the lock and passes it to the callbacks
     */
    private fun fetchScheduleFromLock(
        owner: LifecycleOwner,
        onSuccess: (ScheduledOperationDto?) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        // Like setScheduleOnLock, but it sends a read command and is also disposed with the
        // owner's lifecycle. A view that goes away therefore gets neither callback.
        disposables.add(
            openBLConnection()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    it.sendGetScheduledActionState()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(Rx.autoDispose(owner))
                .subscribe(
                    { t1, t2 ->
                        if (t2 != null) {
                            logger.error("Failed to fetch Lock Schedule from the lock", t2)
                            onFailure(t2)
                        } else {
                            try {
                                // A null result tells loadAutoLockSchedule that the lock holds no
                                // schedule.
                                onSuccess(if (t1 is ScheduledOperationBluetoothResult.ScheduledOperationBluetooth) t1.toScheduledOperationDto() else null)
                            } catch (e: JSONException) {
                                logger.error("Failed to fetch Lock Schedule from the lock", e)
                                onFailure(e)
                            }
                        }
                    }))
    }

    /**
     * Deletes the schedule on the lock and passes the lock's answer to the callbacks
     */
    private fun deleteScheduleOnLock(
        scheduledOperationDto: ScheduledOperationDto,
        onSuccess: (ScheduledOperationDto?) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        // Deletion reuses the set command, sending the dto with the NONE_DELETE type in place of
        // LOCK.
        disposables.add(openBLConnection()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                it.sendSetScheduledActionState(
                    scheduledOperationDto.toScheduledOperationBluetooth(0,
                        ScheduledOperationBleType.NONE_DELETE)
                )
            }
            .subscribe(
                { t1, t2 ->
                    if (t2 != null) {
                        logger.error("Failed to delete Lock Schedule from the lock", t2)
                        onFailure(t2)
                    } else {
                        try {
                            // The converted reply is passed on, but deleteAutoLockSchedule ignores
                            // it and uses only the success signal.
                            onSuccess(
                                if (t1 is ScheduledOperationBluetoothResult.ScheduledOperationBluetooth) t1.toScheduledOperationDto() else null
                            )
                        } catch (e: JSONException) {
                            logger.error("Failed to delete Lock Schedule from the lock", e)
                            onFailure(e)
                        }
                    }
                }))
    }

    companion object {
        /**
         * Shared by all instances; the schedule helpers log the underlying throwable along with
         * their messages.
         */
        private val logger = LoggerFactory.getLogger(AutoLockViewModel::class.java)
    }

}
