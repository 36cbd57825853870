/*
 * Runs the module enrollment flow as a state machine over ModuleConfigViewState. The screen
 * reports the state it just completed through processEvent, and the view model replies with the
 * next state on a single LiveData, each wrapped by ViewModelResult.Success.forEvent. The first
 * state is chosen in init from the entry Source and, for the settings source, from the stored
 * lock. Most replies carry the lockId given at construction, not the one inside the reported
 * state. Errors in a reported state become an ErrorState, whose button actions come back through
 * handleAction. The createEntryCode flag, set when a module type is chosen, decides what follows a
 * successful enrollment.
 */
package com.brabefen.luna.ui.settings.enrollment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.ModuleEnrollmentStatus
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.Action.PRIMARY_BUTTON_CLICK
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ErrorState
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleEnrollmentErrors.API_ERROR
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleEnrollmentErrors.BLE_ERROR
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState.ModuleSettings
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity.Companion.Source
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Instances are built through EnrollmentBaseViewModelFactory. The caller supplies source, lockId
 * and createEntryCode for each screen, while the repository, dispatcher and URL creator are
 * injected.
 */
@HiltViewModel(assistedFactory = EnrollmentBaseViewModelFactory::class)
class EnrollmentBaseViewModel
/**
 * createEntryCode is a var. Its constructor value holds only until processEvent handles a
 * ModuleEnrollmentOption without error, which overwrites it. It is read when an enrollment
 * succeeds.
 */
@AssistedInject
constructor(
    @Assisted private val source: Source,
    @Assisted private val lockId: String,
    private val lockRepository: LockRepository,
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val brandedUrlCreator: BrandedUrlCreator,
    @Assisted private var createEntryCode: Boolean = false,
) : ViewModel() {
    companion object {
        /**
         * Shared by all instances. It is used for debug messages when a lock or a module serial
         * number is missing.
         */
        val LOG: Logger = LoggerFactory.getLogger(EnrollmentBaseViewModel::class.java)
    }

    // This is the only output channel, and each emission replaces the previous one. Synchronous
    // paths set value, which LiveData allows only on the main thread. The coroutine paths in
    // postGuestListPage and startWifiSetupFlow use postValue instead.
    private val viewStateLiveData: MutableLiveData<ViewModelResult<ModuleConfigViewState>> = MutableLiveData()
    // Observers get a read-only view of the stream; only this class can emit.
    val viewState: LiveData<ViewModelResult<ModuleConfigViewState>>
        get() = viewStateLiveData

    // Runs during construction. The initial state, and for the settings source a database read of
    // the lock, therefore happen before any observer attaches. LiveData hands the latest value to
    // an observer when it does attach.
    init {
        loadInitialState()
    }

    // Turns an error into an ErrorState that keeps the state it came from, so a later button press
    // can return to that step. BLE_ERROR and API_ERROR produce identical events. Any other error
    // value emits nothing, and the current state stays.
    fun handleEnrollmentError(
        lockID: String,
        errorState: ModuleConfigViewState,
        errors: ModuleConfigViewState.ModuleEnrollmentErrors,
    ) {
        when (errors) {
            BLE_ERROR -> {
                // The lockID argument is used as given; every caller in this class passes the
                // constructor's lockId.
                viewStateLiveData.value =
                    ViewModelResult.Success.forEvent(
                        ErrorState(
                            lockId = lockID,
                            errorState,
                            errors,
                        ),
                    )
            }
            API_ERROR -> {
                viewStateLiveData.value =
                    ViewModelResult.Success.forEvent(
                        ErrorState(
                            lockId = lockID,
                            errorState,
                            errors,
                        ),
                    )
            }
            else -> {
                // Do nothing
            }
        }
    }

    // Answers a button press on an error screen. The primary button rebuilds the state stored in
    // ErrorState through emitEventFor. The secondary button returns to module settings for the
    // same entry source. Any other action emits nothing.
    fun handleAction(
        lockID: ModuleConfigViewState,
        action: ModuleConfigViewState.Action,
    ) {
        when (action) {
            PRIMARY_BUTTON_CLICK -> {
                // Example: an EnrollModule that failed with BLE_ERROR becomes an ErrorState with
                // errorStateFrom set to that EnrollModule. The primary click then emits a new
                // EnrollModule carrying only lockId, so the enrollment step runs again.
                emitEventFor(lockID)
            }
            ModuleConfigViewState.Action.SECONDARY_BUTTON_CLICK -> {
                // Uses the constructor lockId and ignores the passed state entirely.
                viewStateLiveData.value =
                    ViewModelResult.Success.forEvent(
                        value =
                            ModuleSettings(
                                lockId = lockId,
                                entryFrom = source,
                            ),
                    )
            }
            else -> {
                // Do nothing
            }
        }
    }

    /* Picks the first screen from the source that started this flow. From settings,
     * an enrolled or pending 400 series lock shows the module settings; otherwise
     * the module is reported as not found.
     */
    fun loadInitialState() {
        // Only the settings branch reads the stored lock; the other branches decide from the
        // source alone.
        when (source) {
            Source.SETTINGS -> {
                // Synchronous repository read on the calling thread. A missing lock falls to the
                // ModuleNotFound branch.
                val lock = lockRepository.lockFromDB(lockId)
                // All three conditions must hold. A 400 series lock with any other enrollment
                // status also lands on ModuleNotFound.
                if (lock != null &&
                    lock.is400SeriesLock &&
                    (
                        lock.moduleEnrollmentStatus == ModuleEnrollmentStatus.ENROLLED ||
                            lock.moduleEnrollmentStatus == ModuleEnrollmentStatus.PENDING
                    )
                ) {
                    viewStateLiveData.value =
                        ViewModelResult.Success.forEvent(
                            value =
                                ModuleSettings(
                                    lockId = lockId,
                                    entryFrom = source,
                                ),
                        )
                } else {
                    viewStateLiveData.value =
                        ViewModelResult.Success.forEvent(
                            value =
                                ModuleConfigViewState.ModuleNotFound(
                                    lockId = lockId,
                                ),
                        )
                }
            }
            // From an access schedule, the settings screen is shown without checking the lock or
            // its enrollment status.
            Source.ACCESS_SCHEDULE -> {
                viewStateLiveData.value =
                    ViewModelResult.Success.forEvent(
                        value =
                            ModuleSettings(
                                lockId = lockId,
                                entryFrom = source,
                            ),
                    )
            }
            else -> {
                // i.e for source = SETUP
                viewStateLiveData.value =
                    ViewModelResult.Success.forEvent(
                        value =
                            ModuleConfigViewState.ModuleNotFound(
                                lockId = lockId,
                            ),
                    )
            }
        }
    }

    // Loads the lock in a coroutine on the injected dispatcher and posts a GuestListPage with its
    // house id. The caller gets nothing back; the event arrives later. The launch is tied to
    // viewModelScope, so it is cancelled if the view model is cleared first.
    fun postGuestListPage() {
        viewModelScope.launch(dispatcher) {
            // guestListId is only a local copy of the constructor lockId.
            var guestListId = lockId
            lockRepository.lockFromDB(guestListId)?.let {
                // postValue can be called from any thread, unlike setting value.
                viewStateLiveData.postValue(
                    ViewModelResult.Success.forEvent(
                        value =
                            ModuleConfigViewState.GuestListPage(
                                lockId = guestListId,
                                houseId = it.houseID,
                            ),
                    ),
                )
            } ?: run {
                // When the lock is missing, only a debug line is logged and no state is emitted.
                // The screen stays on whatever was shown before.
                LOG.debug("Lock is null can not move ahead")
            }
        }
    }

    // Builds a fresh instance of the same state type as the argument, filled only with the
    // constructor's lockId, plus source for ModuleSettings. Every other field of the argument,
    // such as an error or an action, is dropped and takes its constructor default. Types not
    // listed fall back to ModuleSettings.
    fun emitEventFor(lockID: ModuleConfigViewState) {
        viewStateLiveData.value =
            ViewModelResult.Success.forEvent(
                value =
                    when (lockID) {
                        is ModuleConfigViewState.Finish -> {
                            ModuleConfigViewState.Finish(
                                lockId = lockId,
                            )
                        }
                        is ModuleConfigViewState.EnrollModule -> {
                            ModuleConfigViewState.EnrollModule(
                                lockId = lockId,
                            )
                        }
                        is ModuleConfigViewState.ModuleSettings -> {
                            ModuleSettings(
                                lockId = lockId,
                                entryFrom = source,
                            )
                        }
                        is ModuleConfigViewState.ClearEntryCodes -> {
                            ModuleConfigViewState.ClearEntryCodes(
                                lockId = lockId,
                            )
                        }
                        is ModuleConfigViewState.ModuleEnrollmentOption -> {
                            ModuleConfigViewState.ModuleEnrollmentOption(
                                lockId = lockId,
                            )
                        }
                        is ModuleConfigViewState.EntryCodeManagementOptions -> {
                            ModuleConfigViewState.EntryCodeManagementOptions(
                                lockId = lockId,
                            )
                        }
                        is ModuleConfigViewState.ModuleEnrollmentInstruction -> {
                            ModuleConfigViewState.ModuleEnrollmentInstruction(
                                lockId = lockId,
                            )
                        }
                        is ModuleConfigViewState.ModuleNotFound -> {
                            ModuleConfigViewState.ModuleNotFound(
                                lockId = lockId,
                            )
                        }
                        else -> {
                            // For example, passing an ErrorState, UnenrollModule or
                            // CreateEntryCode here yields the settings screen rather than a copy
                            // of itself.
                            ModuleSettings(
                                lockId = lockId,
                                entryFrom = source,
                            )
                        }
                    },
            )
    }

    // Collects lock details on the injected dispatcher and posts a WifiSetupFlow event.
    // processEvent starts this when a Wi-Fi module is reported together with a serial number.
    fun startWifiSetupFlow(moduleSerialNumber: String) {
        viewModelScope.launch(dispatcher) {
            val lock = lockRepository.lockFromDB(lockId)
            // A missing lock still yields an event: hasBridge becomes false, and the serial and
            // house id become empty strings through orEmpty.
            val hasBridge = lock?.hasBridge() ?: false
            val lockSerialNumber = lock?.serial.orEmpty()
            val lockHouseId = lock?.houseID.orEmpty()
            viewStateLiveData.postValue(
                ViewModelResult.Success.forEvent(
                    ModuleConfigViewState.WifiSetupFlow(
                        lockId = lockId,
                        lockSerialNumber = lockSerialNumber,
                        moduleSerialNumber = moduleSerialNumber,
                        hasBridge = hasBridge,
                        houseId = lockHouseId,
                    ),
                ),
            )
        }
    }

    // Central transition table: takes the state the screen reports as completed and emits the next
    // one. Most branches first check the reported error and, if present, hand it to
    // handleEnrollmentError instead of moving on. The synchronous branches set value directly, so
    // this must be called on the main thread.
    fun processEvent(viewState: ModuleConfigViewState) {
        when (viewState) {
            /* The user selected a type of module */
            is ModuleConfigViewState.ModuleEnrollmentOption -> {
                // A reported error stops the transition; the run block executes only when error is
                // null.
                viewState.error?.let {
                    handleEnrollmentError(lockId, viewState, it)
                } ?: run {
                    // The external system choice counts only from settings. From any other source,
                    // the same action follows the normal path to the instructions.
                    val forExternalSystem =
                        when (source) {
                            Source.SETTINGS -> {
                                viewState.action ==
                                    ModuleConfigViewState.ModuleEnrollmentOptionAction.EXTERNAL_SYSTEM
                            }
                            else -> {
                                false
                            }
                        }

                    // Recomputed on every error-free selection. Choosing YALE during SETUP and
                    // then returning to choose another option resets it to false. Example: SETUP
                    // with YALE gives true; SETTINGS with YALE gives false.
                    createEntryCode = (
                        source == Source.SETUP &&
                            viewState.action == ModuleConfigViewState.ModuleEnrollmentOptionAction.YALE
                    )

                    // Example: from SETTINGS with EXTERNAL_SYSTEM, the user first goes to
                    // ClearEntryCodes, whose success later leads to the instructions with
                    // fromSettings = true. Every other combination goes straight to the
                    // instructions.
                    if (forExternalSystem) {
                        viewStateLiveData.value =
                            ViewModelResult.Success.forEvent(
                                value =
                                    ModuleConfigViewState.ClearEntryCodes(
                                        lockId = lockId,
                                    ),
                            )
                    } else {
                        viewStateLiveData.value =
                            ViewModelResult.Success.forEvent(
                                value =
                                    ModuleConfigViewState.ModuleEnrollmentInstruction(
                                        lockId = lockId,
                                    ),
                            )
                    }
                }
            }
            /* User came back from the instruction screen and start the process of enrolling smart module
             * with the lock
             */
            is ModuleConfigViewState.ModuleEnrollmentInstruction -> {
                // The instruction step has no error check here; it always leads to the enrollment
                // step.
                viewStateLiveData.value =
                    ViewModelResult.Success.forEvent(
                        value =
                            ModuleConfigViewState.EnrollModule(
                                lockId = lockId,
                            ),
                    )
            }
            /* When enrollment succeeds, continue to entry code creation if requested, else finish */
            is ModuleConfigViewState.EnrollModule -> {
                viewState.error?.let {
                    handleEnrollmentError(lockId, viewState, it)
                } ?: run {
                    // Reads the lock synchronously on the calling thread, because CreateEntryCode
                    // needs its serial and house id.
                    val lock = lockRepository.lockFromDB(lockId)
                    // Both must hold. If the flag is set but the lock is no longer in the
                    // database, the flow finishes without creating an entry code.
                    if (createEntryCode && lock != null) {
                        viewStateLiveData.value =
                            ViewModelResult.Success.forEvent(
                                value =
                                    ModuleConfigViewState.CreateEntryCode(
                                        lockId = lockId,
                                        lockSerialNumber = lock.serial,
                                        houseId = lock.houseID,
                                    ),
                            )
                    } else {
                        viewStateLiveData.value =
                            ViewModelResult.Success.forEvent(
                                value =
                                    ModuleConfigViewState.Finish(
                                        lockId = lockId,
                                    ),
                            )
                    }
                }
            }
            /* Module unenroll finished; return to the module settings */
            is ModuleConfigViewState.UnenrollModule -> {
                viewState.error?.let {
                    handleEnrollmentError(lockId, viewState, it)
                } ?: run {
                    // After a successful unenroll, the settings screen is shown again for the same
                    // entry source.
                    viewStateLiveData.value =
                        ViewModelResult.Success.forEvent(
                            value =
                                ModuleSettings(
                                    lockId = lockId,
                                    entryFrom = source,
                                ),
                        )
                }
            }
            is ModuleConfigViewState.ModuleSettings -> {
                viewState.error?.let {
                    handleEnrollmentError(lockId, viewState, it)
                } ?: run {
                    // The action is nullable, and a null action finishes the flow, as the last
                    // branch shows.
                    when (viewState.action) {
                        ModuleConfigViewState.ModuleSettingAction.ENROLL -> {
                            viewStateLiveData.value =
                                ViewModelResult.Success.forEvent(
                                    value =
                                        ModuleConfigViewState.ModuleEnrollmentOption(
                                            lockId = lockId,
                                        ),
                                )
                        }

                        ModuleConfigViewState.ModuleSettingAction.UNENROLL -> {
                            viewStateLiveData.value =
                                ViewModelResult.Success.forEvent(
                                    value =
                                        ModuleConfigViewState.UnenrollModule(
                                            lockId = lockId,
                                        ),
                                )
                        }

                        ModuleConfigViewState.ModuleSettingAction.LEARN_MORE -> {
                            // The URL intent is built when the choice is made, and the screen
                            // receives it inside LearnMore.
                            val intent = brandedUrlCreator.getBrandedIntent(Urls.PRODUCT_SMART_MODULE)
                            viewStateLiveData.value =
                                ViewModelResult.Success.forEvent(
                                    value =
                                        ModuleConfigViewState.LearnMore(
                                            lockId = lockId,
                                            brandedIntent = intent,
                                        ),
                                )
                        }

                        ModuleConfigViewState.ModuleSettingAction.ENTRY_CODE_MANAGEMENT_OPTION -> {
                            viewStateLiveData.value =
                                ViewModelResult.Success.forEvent(
                                    value =
                                        ModuleConfigViewState.EntryCodeManagementOptions(
                                            lockId = lockId,
                                        ),
                                )
                        }

                        ModuleConfigViewState.ModuleSettingAction.MODULE_NOT_FOUND -> {
                            viewStateLiveData.value =
                                ViewModelResult.Success.forEvent(
                                    value =
                                        ModuleConfigViewState.ModuleNotFound(
                                            lockId = lockId,
                                        ),
                                )
                        }

                        ModuleConfigViewState.ModuleSettingAction.INITIAL_SETUP_ZWAVE_MODULE -> {
                            // Same destination as ENROLL: the initial Z-Wave setup also starts
                            // from module type selection.
                            viewStateLiveData.value =
                                ViewModelResult.Success.forEvent(
                                    value =
                                        ModuleConfigViewState.ModuleEnrollmentOption(
                                            lockId = lockId,
                                        ),
                                )
                        }

                        ModuleConfigViewState.ModuleSettingAction.MODULE_CONFIRMATION_COMPLETED -> {
                            // Emits nothing now. The guest list event is posted later from a
                            // coroutine, and only if the lock still exists.
                            postGuestListPage()
                        }

                        ModuleConfigViewState.ModuleSettingAction.WIFI_MODULE_FOUND -> {
                            // Wi-Fi setup cannot start without the module serial number, so a null
                            // value is handled before the call.
                            val moduleSerialNumber =
                                viewState.moduleSerialNumber ?: run {
                                    LOG.debug("Serial Number null before starting wifi flow")
                                    viewStateLiveData.value =
                                        ViewModelResult.Success.forEvent(
                                            value =
                                                ModuleConfigViewState.ModuleSettings(
                                                    lockId = lockId,
                                                    entryFrom = source,
                                                ),
                                        )
                                    // Because run is inline, this return leaves processEvent
                                    // itself. startWifiSetupFlow is skipped, and the settings
                                    // event set just above stays the latest state.
                                    return
                                }
                            startWifiSetupFlow(moduleSerialNumber = moduleSerialNumber)
                        }

                        // A settings state without an action is treated as the end of the flow.
                        null -> {
                            viewStateLiveData.value =
                                ViewModelResult.Success.forEvent(
                                    value =
                                        ModuleConfigViewState.Finish(
                                            lockId = lockId,
                                        ),
                                )
                        }
                    }
                }
            }
            /* Entry codes were cleared; show the enrollment instructions for an external system */
            is ModuleConfigViewState.ClearEntryCodes -> {
                viewState.error?.let {
                    handleEnrollmentError(lockId, viewState, it)
                } ?: run {
                    // fromSettings = true marks instructions reached after clearing entry codes.
                    // That happens only on the settings external-system path above.
                    viewStateLiveData.value =
                        ViewModelResult.Success.forEvent(
                            value =
                                ModuleConfigViewState.ModuleEnrollmentInstruction(
                                    lockId = lockId,
                                    fromSettings = true,
                                ),
                        )
                }
            }
            is ModuleConfigViewState.EntryCodeManagementOptions -> {
                viewState.error?.let {
                    handleEnrollmentError(lockId, viewState, it)
                } ?: run {
                    // Re-emits the same screen type fresh, without the reported state's other
                    // fields.
                    viewStateLiveData.value =
                        ViewModelResult.Success.forEvent(
                            value =
                                ModuleConfigViewState.EntryCodeManagementOptions(
                                    lockId = lockId,
                                ),
                        )
                }
            }
            is ModuleConfigViewState.ModuleNotFound -> {
                viewState.error?.let {
                    handleEnrollmentError(lockId, viewState, it)
                } ?: run {
                    // After a not-found screen without error, the user is taken to module settings
                    // for the same entry source.
                    viewStateLiveData.value =
                        ViewModelResult.Success.forEvent(
                            value =
                                ModuleSettings(
                                    lockId = lockId,
                                    entryFrom = source,
                                ),
                        )
                }
            }
            is ModuleConfigViewState.UserQuitRequest -> {
                // The quit request is echoed back with the constructor's lockId so the screen can
                // act on it.
                viewStateLiveData.value =
                    ViewModelResult.Success.forEvent(
                        value =
                            ModuleConfigViewState.UserQuitRequest(
                                lockId = lockId,
                            ),
                    )
            }
            is ModuleConfigViewState.Finish -> {
                // Finish is echoed back in the same way, with the constructor's lockId.
                viewStateLiveData.value =
                    ViewModelResult.Success.forEvent(
                        value =
                            ModuleConfigViewState.Finish(
                                lockId = lockId,
                            ),
                    )
            }
            is ErrorState -> {
                // An error state without an action emits nothing. With one, the stored source
                // state and the action go to handleAction.
                viewState.action?.let {
                    handleAction(lockID = viewState.errorStateFrom, action = it)
                }
            }
            is ModuleConfigViewState.CreateEntryCode -> {
                // Re-reads the lock synchronously, so the serial and house id sent on come from
                // the database at this moment, not from the reported state.
                lockRepository.lockFromDB(lockId)?.let {
                    // The entry code event is built from the stored lock and emitted
                    viewStateLiveData.value = ViewModelResult.Success.forEvent(
                        value =
                            ModuleConfigViewState.CreateEntryCode(
                                lockId = lockId,
                                lockSerialNumber = it.serial,
                                houseId = it.houseID,
                            ),
                    )
                } ?: run {
                    // Without a stored lock, no entry code screen is possible, and the flow
                    // finishes.
                    viewStateLiveData.value =
                        ViewModelResult.Success.forEvent(
                            value =
                                ModuleConfigViewState.Finish(
                                    lockId = lockId,
                                ),
                        )
                }
            }
            else -> {
                // Any other reported state, such as GuestListPage, WifiSetupFlow or LearnMore,
                // ends the flow with Finish.
                viewStateLiveData.value =
                    ViewModelResult.Success.forEvent(
                        value =
                            ModuleConfigViewState.Finish(
                                lockId = lockId,
                            ),
                    )
            }
        }
    }
}
