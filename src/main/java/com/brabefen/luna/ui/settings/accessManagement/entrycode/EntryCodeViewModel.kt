/*
 * Runs the entry-code or handle-code screen for one user on one lock. It loads the lock and user,
 * then reports every outcome through one LiveData of ViewModelResult-wrapped ViewState values. It
 * checks, generates, saves and toggles codes, pushing changed credentials through
 * EntryCodeSequenceDriverV2 over one shared ManagedLockConnection. State shared across calls is
 * the lateinit lock and user, the loaded credential, the last pushed pendingCredential and the
 * Wi-Fi warning flag. getEntryCodeGetterProperties must assign lock and user before most other
 * methods run, and several actions return early while a Processing result is current.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.luna.R
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.ModuleEnrollmentStatus
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.LockPolicyRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.credential.entrycode.EntryCodeSequenceDriverV2
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.ui.settings.accessManagement.AccessControlRepository
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.model.AccessControlModelType
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.getPinLengthMaxByDefault
import com.brabefen.luna.utils.getPinLengthMinByDefault
import com.brabefen.luna.utils.getPinLengthRange
import com.brabefen.luna.utils.getPinPatternConditions
import com.brabefen.luna.utils.viewmodel.ViewModelException
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bradalia.ble2.exceptions.BluetoothException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import org.slf4j.LoggerFactory

@HiltViewModel(assistedFactory = EntryCodeViewModelFactory::class)
class EntryCodeViewModel @AssistedInject constructor(
    @Assisted("isSetupFlow") private val isSetupFlow: Boolean,
    @Assisted("lockId") private val lockId: String,
    @Assisted("userId") private val userId: String,
    @Assisted("hasPin") private val hasPin: Boolean,
    private val lockRepository: LockRepository,
    private val lockPolicyRepository: LockPolicyRepository,
    private val apiClient: BrabeFenAPIClientWrapper,
    private val accessControlRepository: AccessControlRepository,
    @Assisted accessControlModelType : AccessControlModelType,
    @IODispatcher private val dispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Both are assigned only inside getEntryCodeGetterProperties, so reading them earlier throws
     * UninitializedPropertyAccessException; only validatePinCode checks isLockInitialized first.
     */
    private lateinit var lock: Lock
    lateinit var user: User


    /**
     * credential is the code loaded when the screen opened; pendingCredential is the last copy
     * handed to the sequence driver, and checkEntryCode compares the two.
     */
    private var credential: Credential? = null
    private var pendingCredential: Credential? = null

    private val lockName: String
        get() = lock.name


    /**
     * Only the two access-control types that carry a code map to a credential type; anything else
     * gives NONE, which every resource getter below treats like an entry code through its else
     * branch.
     */
    private fun mapCredentialType(accessControlModelType: AccessControlModelType): CredentialType {
        return when (accessControlModelType) {
            AccessControlModelType.TYPE_INSIDE_DOOR_PIN -> CredentialType.INSIDE_DOOR_PIN
            AccessControlModelType.TYPE_ENTRYCODE -> CredentialType.PIN
            else -> CredentialType.NONE
        }
    }


    //========= Setup ======
    private var showWifiWarning: Boolean = false


    /**
     * Every state, progress value and failure goes through this one stream, so a Processing value
     * here also acts as the busy flag checked by the user actions.
     */
    private val viewStateLiveData = MutableLiveData<ViewModelResult<ViewState>>()

    val viewState: LiveData<ViewModelResult<ViewState>>
        get() = viewStateLiveData

    /**
     * One connection serves every push in this ViewModel, and onCleared shuts it down.
     */
    private val connection = ManagedLockConnection()


    /**
     * Background sync stays off for this ViewModel's whole lifetime and is turned back on only in
     * onCleared. The setup flow skips the initial load, so lock and user stay unset there until
     * getEntryCodeGetterProperties is called.
     */
    init {
        BackgroundSyncTask.enabled = false
        if (!isSetupFlow) {
            getEntryCodeGetterProperties()
        }

    }

    /**
     * Fixed at construction; it picks both the lock code that is read and written and every string
     * resource below.
     */
    private val credentialType: CredentialType = mapCredentialType(accessControlModelType)

    /**
     * Undoes the init block: it shuts the shared connection down and turns background sync back on
     * before the base class clears.
     */
    override fun onCleared() {
        connection.shutdownNow()
        BackgroundSyncTask.enabled = true
        super.onCleared()
    }

    /**
     * Worked out again from the lock on each read, passing DEFAULT_PIN_LENGTH along; first is the
     * minimum length and second the maximum, as postPinLengthError and getCreateHintRes use it.
     */
    val pinLengthRange: Pair<Int, Int>
        get() {
            return lock.getPinLengthRange(DEFAULT_PIN_LENGTH)
        }


    /**
     * Events the screen reacts to; each is posted wrapped in a ViewModelResult, and Int fields
     * hold string resource ids.
     */
    sealed class ViewState {
        object Initialization : ViewState()
        data class AddPinCodeContainerHintAndHelpText(val hint: Int, val helperText: Int) :
            ViewState()

        data class PinCodeDisabled(val disabled: Boolean, val buttonLabel: Int) : ViewState()
        data class SetupWifi(val lock: Lock) : ViewState()
        data class ApplyPinCodeLengthFilter(val maxLength: Int) : ViewState()
        data class PinCodeInvalid(val errorMessage: Int? = null) : ViewState()
        object PinCodeAccepted : ViewState()
        object PinNotConfiguredState : ViewState()
        object BleDisable : ViewState()
        data class GeneratePinForUser(val pin: String) : ViewState()
        data class ReactivateDeactivateEntryCode(val saveBtnVisible: Int) : ViewState()
        object SaveEntryCode : ViewState()
        data class SetupPinCodeData(
            val setupScreenTitle: Int,
            val codeSuccessScreenTitle: Int,
            val setupIntroMessage: Int,
            val quitDialogTitle: Int,
            val quitDialogContent: Int,
            val inputScreenBodyMessage: Int,
            val inputScreenHint: Int,
            val codeSuccessMessage: Int,
            val unknownErrorMessage: Int,
            val houseId: String
        ) : ViewState()

        data class EntryCodeViewProperties(val entryCodeGetterProperties: EntryCodeGetterProperties) :
            ViewState()
    }

    /**
     * Posts PinCodeAccepted or PinCodeInvalid. An unloaded lock or a null input is invalid at
     * once; otherwise the rule depends on credentialType.
     */
    fun validatePinCode(pinCode: String?) {
        if (!isLockInitialized() || pinCode == null) {
            showPinCodeInvalid()
            return
        }

        var handled = false
        // When capabilities is null, or an inside-door pin has no regex, handled stays false and
        // the plain invalid state at the end is posted.
        lock.capabilities?.let {
            when (credentialType) {
                CredentialType.INSIDE_DOOR_PIN -> {
                    it.insideDoorPinRegex?.let { pattern ->
                        val pinAllowedDigitsPatternAndMaxLength = getPinPatternConditions(pattern)
                        val regex = pinAllowedDigitsPatternAndMaxLength.first.toRegex()
                        val maxLength = pinAllowedDigitsPatternAndMaxLength.second
                        val pinPatternIsValid = pinCode.matches(regex)
                        // An inside-door pin must match the pattern's length exactly. A four-digit
                        // pattern, for example, rejects "123" with no message, while a wrong
                        // character gets the digits-only error first.
                        val pinLengthIsValid = pinCode.length == maxLength
                        if (pinPatternIsValid && pinLengthIsValid) {
                            viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.PinCodeAccepted))
                        } else if (!pinPatternIsValid) {
                            showPinCodeInvalid(R.string.pincode_management_invalid_1_to_4_only_digits_error)
                        } else {
                            showPinCodeInvalid()
                        }
                        handled = true
                    }
                }

                CredentialType.PIN -> {
                    val pinCodeSize = pinCode.length
                    // The input must lie within the lock's min and max. With a range of 4 to 8,
                    // "123" fails and posts the create hint as the error; "1234" is accepted.
                    val pinLengthIsValid =
                        (pinCodeSize >= lock.getPinLengthMinByDefault(DEFAULT_PIN_LENGTH)) &&
                                (pinCodeSize <= lock.getPinLengthMaxByDefault(DEFAULT_PIN_LENGTH)) &&
                                pinCode.isNotEmpty()
                    if (pinLengthIsValid) {
                        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.PinCodeAccepted))
                    } else {
                        showPinCodeInvalid(getCreateHintRes())
                    }
                    handled = true
                }
                else -> {
                    logger.debug("Other credentials are not handled in this flow")
                    handled = true
                }
            }
            // Any credential type reached in the when counts as handled, so the fallback below
            // runs only for the missing-capability cases.
            if (handled) return
        }

        showPinCodeInvalid()
    }

    /**
     * Gives back the error of an initialization failure built with no message, so callers get the
     * same exception type used elsewhere.
     */
    fun handleInitViewModelException(): ViewModelException {
        val result = ViewModelResult.Failure.forInitialization(null)
        return result.error
    }

    /**
     * Switches the user's code between DISABLED and LOADED on the lock. saveBtnVisible is passed
     * through unchanged in both the success state and the failure exception, so the screen can
     * restore its button.
     */
    fun reactivateDeactivateEntryCode(saveBtnVisible: Int) {
        if (viewState.value is ViewModelResult.Processing) {
            logger.info("user want to reactivate or deactivate entry code, but other task working now")
            return
        }
        // Set synchronously, so a second call made before the coroutine starts sees Processing and
        // returns.
        viewStateLiveData.value = ViewModelResult.Processing.forEvent(0f)
        viewModelScope.launch(dispatcher) {
            val credential = lock.getEntryCode(user, credentialType).awaitSingleOrNull()

            val state = credential?.state

            // With no stored code, or no state on it, there is nothing to toggle, so a failure is
            // posted.
            if (credential == null || state == null) {
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        "credential-pin or credential-pin state is null ",
                        EntryCodeException.ReactivateDeactivateException(saveBtnVisible,)
                    )
                )
                return@launch
            }

            // Only DISABLED becomes LOADED; every other state, including LOADED, becomes DISABLED.
            val copy = if (state == EntryCodeState.DISABLED) {
                Credential.copyCredential(credential, EntryCodeState.LOADED)
            } else {
                Credential.copyCredential(credential, EntryCodeState.DISABLED)
            }

            // Recorded before the push so checkEntryCode treats the code as changed even if the
            // push fails.
            pendingCredential = copy

            // The credential before the change goes along with the new copy; this path prefers a
            // connection-based transport, while saving prefers BLE.
            val result = EntryCodeSequenceDriverV2.Builder()
                .push(
                    copy,
                    lock,
                    copy.user,
                    TransportMode.Seamless.PreferConnect(connection),
                    credential
                )
                .execute()
            if (result is AuResult.Success) {
                viewStateLiveData.postValue(
                    ViewModelResult.Success.forEvent(
                        ViewState.ReactivateDeactivateEntryCode(
                            saveBtnVisible
                        )
                    )
                )
            } else if (result is AuResult.Failure) {
                val message = result.error.message
                logger.error(message)
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        result.error.message,
                        EntryCodeException.ReactivateDeactivateException(saveBtnVisible)
                    )
                )
            }
        }

    }

    fun getUserPictureUrl(): String? {
        return user.pictureUrl
    }


    fun getUserFirstName(): String {
        return user.firstName
    }


    /**
     * Asks the server for this user's credential slot and posts the pin it carries for the screen
     * to show.
     */
    fun generatePinForUser() {
        // The busy guard applies only outside setup; in the setup flow a new request goes ahead
        // even while Processing.
        if (viewState.value is ViewModelResult.Processing) {
            if (!isSetupFlow) {
                return
            }
        }
        viewStateLiveData.value = ViewModelResult.Processing.forEvent(0f)
        viewModelScope.launch(dispatcher) {
            logger.debug("generate Pin For User")

            // The slot is only logged here; only the pin is used.
            val credentialSlotForUser = apiClient.getCredentialSlotForUser(lockId, userId, credentialType)

            if (credentialSlotForUser is AuResult.Success) {
                val pin = credentialSlotForUser.value.pin
                logger.debug("the user slot is ${credentialSlotForUser.value.slot}")
                // A successful reply without a pin is reported like a network failure.
                if (pin != null) {
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.GeneratePinForUser(pin)))
                } else {
                    viewStateLiveData.postValue(
                        ViewModelResult.Failure.forEvent(
                            "server not give pin",
                            EntryCodeException.EntryCodeGetPinNetworkException
                        )
                    )
                }
            } else if (credentialSlotForUser is AuResult.Failure) {
                viewStateLiveData.postValue(
                    ViewModelResult.Failure.forEvent(
                        credentialSlotForUser.error.message,
                        EntryCodeException.EntryCodeGetPinNetworkException
                    )
                )
            }
        }
    }

    // LiveData.setValue must run on the main thread
    suspend fun <T : ViewState> T.publishViewState() {
        // setValue on the main thread delivers each state in turn. The three states published one
        // after another in getEntryCodeGetterProperties would otherwise be merged by postValue,
        // and only the last would reach the observer.
        withContext(Dispatchers.Main) {
            viewStateLiveData.value = ViewModelResult.Success.forEvent(this@publishViewState)
        }
    }


    /**
     * Loads the lock and user, publishes the screen's fixed text and length filter, caches the
     * current code, then posts the entry-code properties. For some locks it also records whether a
     * Wi-Fi warning must block saving.
     */
    fun getEntryCodeGetterProperties() {
        viewModelScope.launch(dispatcher) {
            logger.debug("begin init EntryCodeViewModel ")
            val lockFromDB = lockRepository.lockFromDB(lockId)
            val userFromDB = User.getFromDB(userId)

            // If either record is missing from the local database, nothing else loads and lock and
            // user stay unset.
            if (lockFromDB == null || userFromDB == null) {
                viewStateLiveData.postValue(ViewModelResult.Failure.forEvent("Unable to fetch Lock or user null"))
            } else {
                // A failed refresh of the lock from the repository falls back to the stored copy
                // rather than stopping the load.
                try {
                    lock = lockRepository.updateLockInfo(lockFromDB).await()
                } catch (e: Exception) {
                    logger.error("update lock info error", e)
                    lock = lockFromDB
                }
                user = userFromDB
                // These three need the lock's pin range and resources, so they come only after
                // lock is assigned.
                ViewState.AddPinCodeContainerHintAndHelpText(
                    getManagementTitleRes(),
                    getWarningRes(),
                ).publishViewState()

                ViewState.ApplyPinCodeLengthFilter(
                    lock.getPinLengthMaxByDefault(DEFAULT_PIN_LENGTH)
                ).publishViewState()
                ViewState.SetupPinCodeData(
                    getSetupTitleRes(),
                    getCreatedTitleRes(),
                    getStartMessageRes(),
                    getQuitTitleRes(),
                    getQuitMessageRes(),
                    getSetupSecondMessageRes(),
                    getCreateHintRes(),
                    getCreatedMessageRes(),
                    getUnknownErrorRes(),
                    lock.houseID
                ).publishViewState()

                // Kept as the baseline for checkEntryCode; it is read whether or not hasPin is
                // set.
                credential = lock.getEntryCode(user, credentialType).awaitSingleOrNull()


                // A user with no pin stops here, so the policy lookup and the Wi-Fi check never
                // run for them.
                if (!hasPin) {
                    viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.PinNotConfiguredState))
                    return@launch
                }


                viewStateLiveData.postValue(ViewModelResult.Processing.forEvent(0f))

                // If the policy cannot be fetched, codes are hidden, so a failure never reveals a
                // pin.
                val hideEntryCode = when (val lockPolicyResult = lockPolicyRepository.getLockPolicy(lockId)) {
                    is AuResult.Success -> {
                        lockPolicyResult.value.hideEntryCodes
                    }
                    is AuResult.Failure -> {
                        logger.error("Failure to fetch if secure mode is enable", lockPolicyResult.error)
                        true
                    }
                }

                // The debug preference forces the code to be shown whatever the policy says.
                if (Prefs.getDebugNativeAuthenticationDisabled()) {
                    postEntryCodeProperties(false)
                } else { postEntryCodeProperties(hideEntryCode)
                }


                // The server warning is checked only for 400-series locks outside setup that do
                // not allow access schedules, the same conditions used by hasApiSyncBypass in
                // saveEntryCode.
                if (!lock.is400SeriesLock()) return@launch
                if (isSetupFlow || lock.isAccessScheduleAllowed()) return@launch
                val houseID = lock.houseID
                val result = accessControlRepository.getUserAccessibleDevices(houseID, userId)
                if (result is AuResult.Success) {
                    // Only the first device whose lockId matches is looked at, and the loop ends
                    // there whether or not it has a warning; only
                    // "wiFiConnectionRequiredEditSchedule" sets the flag.
                    for (userDevice in result.value.locks) {
                        if (userDevice.lockId == lockId) {
                            if (userDevice.uiWarning != null) {
                                when (userDevice.uiWarning) {
                                    "wiFiConnectionRequiredEditSchedule" -> {
                                        showWifiWarning = true
                                    }
                                    else -> {
                                        // do nothing
                                    }
                                }
                            }
                            return@launch
                        }
                    }
                } else if (result is AuResult.Failure) {
                    logger.error("Could not get WiFi pop up Ui warning from server")
                    return@launch
                }
            }
        }


    }

    /**
     * Lets the screen rebuild the properties with the other visibility, for example after the user
     * asks to show a hidden code.
     */
    fun hideEntryCode(hide: Boolean){
        postEntryCodeProperties(hide)
    }

    // Extracted credential fetching
    private suspend fun fetchEntryCode(hideEntryCode: Boolean, credentialType: CredentialType): Credential? =
        when {
            // When hidden, the lock is not asked for the code, so the properties carry a null pin.
            !hideEntryCode -> lock.getEntryCode(user, credentialType).awaitSingleOrNull()
            else -> null
        }

    /**
     * Builds the properties in its own coroutine, so it can finish after the rest of
     * getEntryCodeGetterProperties. Its own Success post replaces the Processing value set before
     * the policy lookup.
     */
    fun postEntryCodeProperties(hideEntryCode: Boolean){
        viewModelScope.launch(dispatcher) {

            val pin = fetchEntryCode(hideEntryCode, credentialType)
            val userPictureUrl = getUserPictureUrl()
            val userFirstName = getUserFirstName()

            // Arguments are positional, so their order must follow the EntryCodeGetterProperties
            // constructor.
            val entryCodePros = EntryCodeGetterProperties(
                hideEntryCode,
                isCurrentUserGuest(),
                pin,
                lock.getPinLengthMaxByDefault(DEFAULT_PIN_LENGTH),
                isCurrentUserOwner(),
                isCurrentUser(),
                lockName,
                userFirstName,
                userPictureUrl,
                getManageButtonRes(),
                getReactivateLabelRes(),
                getOwnerMessageRes(),
                getChangeOthersRes()
            )

            viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.EntryCodeViewProperties(entryCodePros)))
        }
    }

    /**
     * Reads the stored code and posts whether it is disabled, along with the matching reactivate
     * or deactivate label.
     */
    fun getPinCodeDisabled() {
        if (viewState.value is ViewModelResult.Processing) {
            return
        }

        viewStateLiveData.value = ViewModelResult.Processing.forEvent(0f)
        viewModelScope.launch(dispatcher) {
            val pinRes =
                lock.getEntryCode(user, credentialType).awaitSingleOrNull()

            // A missing code counts as not disabled, so the deactivate label is shown.
            val disabled = (pinRes?.state == EntryCodeState.DISABLED)
            val reactivateOrDeactivateLabel = getReactivateOrDeactivateLabel(disabled)

            viewStateLiveData.postValue(
                ViewModelResult.Success.forEvent(
                    ViewState.PinCodeDisabled(
                        disabled, reactivateOrDeactivateLabel
                    )
                )
            )
        }
    }

    /**
     * true maps to the reactivate label and false to the deactivate label.
     */
    private fun getReactivateOrDeactivateLabel(disabled: Boolean): Int {
        return when (disabled) {
            true -> getReactivateLabelRes()
            false -> getDeactivateLabelRes()
        }
    }

    /**
     * Uses User equality, so the result depends on how User defines equals.
     */
    private fun isCurrentUser() = User.currentUser() == user

    //  Setup
    fun startSetupWifi() {
        // Passes the loaded lock to the screen so it can start Wi-Fi setup.
        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.SetupWifi(lock)))
    }

    /**
     * Checks the typed pin, rejects one held by another user, then pushes a new or updated
     * credential to the lock and posts SaveEntryCode or a specific failure. hasApiSyncBypass is
     * true only for a lock without RTC support that is 400-series, outside setup and without
     * access schedules.
     */
    fun saveEntryCode(pinInput: CharSequence?) {
        if (viewState.value is ViewModelResult.Processing) {
            logger.info("user want to save entry code, but other task working now")
            return
        }

        // Check if it's an unconfirmed z-wave module

        val hasApiSyncBypass = !lock.supportsRTC() &&
                lock.is400SeriesLock() &&
                !isSetupFlow &&
                !lock.isAccessScheduleAllowed()

        // A pending module enrollment blocks saving only when hasApiSyncBypass holds; these early
        // failures are posted without ever setting Processing.
        if (lock.moduleEnrollmentStatus != null) {
            if (lock.moduleEnrollmentStatus == ModuleEnrollmentStatus.PENDING) {
                if (hasApiSyncBypass) {
                    viewStateLiveData.postValue(
                        ViewModelResult.Failure.forEvent(
                            "User HAS tried to enroll a z-wave module before (but it’s unconfirmed)",
                            EntryCodeException.ModuleEnrollPending
                        )
                    )
                    return
                }
            }
        }
        // Check if the user has WiFi in the house
        if (hasApiSyncBypass && showWifiWarning) {
            // showWifiWarning is set only by getEntryCodeGetterProperties, so without that load
            // the check never blocks.
            viewStateLiveData.postValue(
                ViewModelResult.Failure.forEvent(
                    "WiFi connection required",
                    EntryCodeException.WiFiRequired
                )
            )
            return
        }

        // Set on the calling thread so the busy guard above sees it at once.
        viewStateLiveData.value = ViewModelResult.Processing.forEvent(0f)
        viewModelScope.launch(dispatcher) {
            val pinRange = lock.getPinLengthRange(DEFAULT_PIN_LENGTH)

            logger.debug("check the input pin code")
            // With a range of 6 to 6, "12345" posts EntryCodeLengthException(6); with 4 to 8, a
            // null, empty or nine-digit input posts the min–max variant.
            if (pinInput == null || pinInput.isEmpty() || pinInput.length < pinRange.first || pinInput.length > pinRange.second) {
                postPinLengthError(pinRange)
            } else {
                logger.debug("checked the input pin length")
                val pin = pinInput.toString()

                val allKeyCodes = lock.allKeyCodes.await()

                // The first code on the lock with the same pin decides; a match that belongs to
                // this same user is allowed and is saved again.
                val existingCode = allKeyCodes.firstOrNull {
                    it.pin == pin
                }

                // A code that already belongs to another user of this lock is rejected before saving
                if (existingCode != null && existingCode.user.userId != userId) {
                    // Setup reports a generic duplicate; management reports the pin and the
                    // owner's names, with empty strings for missing names.
                    if (isSetupFlow) {
                        viewStateLiveData.postValue(
                            ViewModelResult.Failure.forEvent(
                                "Code entered already exists",
                                EntryCodeException.CodeEnteredAlreadyExists
                            )
                        )
                    } else {
                        viewStateLiveData.postValue(
                            ViewModelResult.Failure.forEvent(
                                "",
                                EntryCodeException.EntryCodeAssignedException(
                                    existingCode.pin,
                                    existingCode.user.firstName ?: "",
                                    existingCode.user.lastName ?: ""
                                )
                            )
                        )
                    }
                } else {
                    // If the user already has a code, its slot and other fields are kept and only
                    // the pin and LOADED state change.
                    val oldPin = lock.getEntryCode(user, credentialType).awaitSingleOrNull()

                    val updated = if (oldPin != null) {
                        Credential.copyCredential(
                            oldPin,
                            EntryCodeState.LOADED
                        ).also {
                            it.pin = pin
                        }
                    } else {


                        // A brand-new code first needs a slot from the server; a failure here ends
                        // the save with a network error.
                        val credentialSlotForUser = apiClient.getCredentialSlotForUser(lockId, userId, credentialType)

                        if (credentialSlotForUser is AuResult.Failure) {
                            viewStateLiveData.postValue(
                                ViewModelResult.Failure.forEvent(
                                    credentialSlotForUser.error.message,
                                    EntryCodeException.EntryCodeSaveNetworkException
                                )
                            )
                            return@launch
                        }
                        // The new code's schedule comes from the current user's rule on this lock.
                        val rule = GuestManagementUtils.getCurrentUserRule(user, lock)
                        // The cast holds because the Failure case has already returned.
                        Credential(
                            lockId,
                            (credentialSlotForUser as AuResult.Success).value.slot,
                            credentialType,
                            EntryCodeState.LOADED,
                            pin,
                            EntryCodeSchedule(rule),
                            EntryCodeUser(user)
                        ).also {
                            logger.debug("The entry code slot is ${it.slot}")
                        }
                    }

                    // Recorded before the push, as in the toggle, so checkEntryCode sees the
                    // change even if the push fails.
                    pendingCredential = updated

                    // The old credential, or null for a new code, goes along with the update; this
                    // transport prefers BLE over the shared connection.
                    val result = EntryCodeSequenceDriverV2.Builder()
                        .push(
                            updated,
                            lock,
                            updated.user,
                            TransportMode.Seamless.PreferBLE(connection),
                            oldPin
                        ).execute(false, true)

                    if (result is AuResult.Success) {
                        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.SaveEntryCode))
                    } else if (result is AuResult.Failure) {
                        // Only in setup does a Bluetooth error get its own exception; outside
                        // setup it falls through to the message checks below.
                        if (isSetupFlow && result is AuResult.Failure) {
                            if(result.error is BluetoothException){
                                viewStateLiveData.postValue(
                                    ViewModelResult.Failure.forEvent(
                                        result.error.message,
                                        EntryCodeException.BluetoothException
                                    )
                                )
                                return@launch
                            }

                        }
                        // A failure message containing "master key error" is reported as a
                        // duplicate code; any other failure is a save network error.
                        if (result.error.message?.contains("master key error") == true){
                            viewStateLiveData.postValue(
                                ViewModelResult.Failure.forEvent(
                                    result.error.message,
                                    EntryCodeException.CodeEnteredAlreadyExists
                                )
                            )
                        } else {
                            viewStateLiveData.postValue(
                                ViewModelResult.Failure.forEvent(
                                    result.error.message,
                                    EntryCodeException.EntryCodeSaveNetworkException
                                )
                            )
                        }

                    }
                }
            }
        }

    }

    /**
     * An equal min and max means a fixed length, so the error carries one number; otherwise it
     * carries both ends of the range.
     */
    private fun postPinLengthError(pinRange: Pair<Int, Int>) {
        if (pinRange.first == pinRange.second) {
            viewStateLiveData.postValue(
                ViewModelResult.Failure.forEvent(
                    "",
                    EntryCodeException.EntryCodeLengthException(
                        pinRange.first,
                    )
                )
            )
        } else {
            viewStateLiveData.postValue(
                ViewModelResult.Failure.forEvent(
                    "",
                    EntryCodeException.EntryCodeScopeLengthException(
                        pinRange.first,
                        pinRange.second,
                    )
                )
            )
        }
    }





    //---  Provides for setup and Management
    fun getManagementTitleRes(): Int {
        // The management title and the other getters below choose a handle-code string for
        // INSIDE_DOOR_PIN and an entry-code string for every other type.
        return when (credentialType) {
            CredentialType.INSIDE_DOOR_PIN -> R.string.pincode_management_handle_code
            else -> R.string.pincode_management_entry_code
        }
    }

    /**
     * Needs both lock and user, so it works only after loading.
     */
    fun isCurrentUserOwner(): Boolean {
        return user.isOwnerForLock(lock)
    }

    /**
     * Returns the same resources as getWarningRes: a warning for inside-door pins and the
     * empty-string resource for other types.
     */
    fun getWarningTextAboutAllowedDigits(): Int {
        return when (credentialType) {
            CredentialType.INSIDE_DOOR_PIN -> R.string.change_your_entry_code_warning
            else -> R.string.empty_string
        }
    }

    /**
     * True only when the shown user is a guest of this lock and is also the signed-in user.
     */
    fun isCurrentUserGuest(): Boolean {
        return this.user.isGuestForLock(lock) && User.currentUser() == user
    }

    fun getReactivateLabelRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.reactivate_handle_code
        else -> R.string.reactivate_entry_code
    }

    fun getDeactivateLabelRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.pincode_managementdeactivate_handle_code
        else -> R.string.pincode_managementdeactivate_entry_code
    }

    fun getOwnerMessageRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.change_your_handle_code_owner
        else -> R.string.change_your_entry_code_owner
    }

    fun getChangeOthersRes() = when(credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.change_others_handle_code
        else -> R.string.change_others_entry_code
    }

    fun getWarningRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.change_your_entry_code_warning
        else -> R.string.empty_string
    }

    fun getManageButtonRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.manage_handle_code_button_text
        else -> R.string.manage_entry_code_button_text
    }

    fun getStartMessageRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.setup_handle_code_start_message
        else -> R.string.setup_entry_code_start_message
    }

    fun getQuitTitleRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.setup_handle_quite_message_title
        else -> R.string.setup_entry_quite_message_title
    }

    fun getQuitMessageRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.setup_handle_quite_message
        else -> R.string.setup_entry_quite_message
    }

    /**
     * For entry codes, the hint resource depends on whether the lock allows one length or a range,
     * so it reads the lock's pin range.
     */
    fun getCreateHintRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.setup_handle_code_create_hint
        else -> {
            // With a range of 6 to 6, the single-placeholder hint is used; with 4 to 8, the other
            // hint is used.
            if (pinLengthRange.first == pinLengthRange.second) {
                R.string.setup_entry_code_create_hint_with_one_placeholder
            } else {
                R.string.setup_entry_code_create_hint
            }
        }
    }

    fun getSetupSecondMessageRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.setup_handle_code_second_message
        else -> R.string.setup_entry_code_second_message
    }

    fun getCreatedTitleRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.setup_handle_code_created_title
        else -> R.string.setup_entry_code_created_title
    }

    fun getCreatedMessageRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.setup_handle_code_created_message
        else -> R.string.setup_entry_code_created_message
    }

    fun getSetupTitleRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.setup_handle_code_title
        else -> R.string.setup_entry_code_title
    }

    fun getUnknownErrorRes() = when (credentialType) {
        CredentialType.INSIDE_DOOR_PIN -> R.string.setup_handle_code_unknown_error_message
        else -> R.string.setup_entry_code_unknown_error_message
    }

    /**
     * BLE being off blocks the screen only for locks without remote connect; otherwise it goes on
     * to read the disabled state.
     */
    fun checkConnectionState() {
        if(!lock.hasRemoteConnect()) {
            if (BrabeFenBluetoothManager.isBleDisabled()) {
                viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.BleDisable))
                return
            }
        }
        getPinCodeDisabled()
    }

    /**
     * Returns a new one-shot LiveData telling whether the input counts as a change. With no loaded
     * code, any non-empty input counts.
     */
    fun checkEntryCode(userInputPin: String): LiveData<Boolean> {
        val mutableLiveData = MutableLiveData<Boolean>()
        // Once a code has been pushed, the result is whether it differs from the loaded one,
        // whatever was typed. Otherwise, with a stored pin of "1234", typing "1234" gives false
        // and "5678" gives true.
        mutableLiveData.value = (credential?.let { entryCode ->
            pendingCredential?.let { it != entryCode } ?: (userInputPin.isNotEmpty() && userInputPin != entryCode.pin)
        } ?: (userInputPin.isNotEmpty()))
        return mutableLiveData
    }

    /**
     * Posted as a Success event carrying the invalid state, so the screen handles it as a view
     * state rather than as a failure.
     */
    fun showPinCodeInvalid(error: Int? = null) {
        viewStateLiveData.postValue(ViewModelResult.Success.forEvent(ViewState.PinCodeInvalid(error)))
    }

    /**
     * Uses setValue, so it must be called on the main thread; it also clears any Processing value
     * that blocks the guarded actions.
     */
    fun reset() {
        viewStateLiveData.value = ViewModelResult.Success.forEvent(ViewState.Initialization)
    }

    /**
     * The only check for whether getEntryCodeGetterProperties has assigned lock.
     */
    fun isLockInitialized() = ::lock.isInitialized

    companion object {
        /**
         * Passed to every lock pin-length helper in this class.
         */
        const val DEFAULT_PIN_LENGTH = 5
        private val logger = LoggerFactory.getLogger(EntryCodeViewModel::class.java)
    }
}
