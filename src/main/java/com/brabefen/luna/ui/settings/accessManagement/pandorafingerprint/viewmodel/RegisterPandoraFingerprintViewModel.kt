/*
 * Runs the screen flow that enrolls a fingerprint on a lock's keypad for one user and then pushes
 * a matching associated PIN to the lock over Bluetooth. Initialization loads the lock, its keypad
 * and the user from the local database, turns background sync off until onCleared, and loads the
 * step instructions and product image, either from the network or from setup resources. The screen
 * is expected to call doPrepareRegisterFinger, then waitForScanningFingerprintCompleted, then
 * syncAssociatedPinToLock: the first stores credentialId and xSlot, the second stores pinKeyCode,
 * and the third uses all three. Before a new slot is reserved, and again when the user quits, the
 * user's existing external fingerprints and associated PINs are marked DELETING and then removed
 * from the keypad and the lock. Each outcome is published through the one viewState flow as a
 * ViewModelResult that wraps a ViewState or a FingerprintErrors value.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel

import android.os.Parcelable
import androidx.annotation.UiThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brabefen.luna.ble2.BackgroundSyncTask
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.dagger.IODispatcher
import com.brabefen.luna.dagger.MainDispatcher
import com.brabefen.luna.model.Keypad
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialInput
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.deviceResourceModel.ModuleRegisterInstructionsInfo
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.GetExternalPinRequestBody
import com.brabefen.luna.model.settings.accessManagement.pandorafingerprint.PandoraExternalCredentialResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.repository.DeviceResourceRepository
import com.brabefen.luna.repository.KeypadRepository
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.entrycode.EntryCodeSequenceDriverV2
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.DeleteType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.PandoraFingerExecuteType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.PandoraFingerprintManager
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.FingerprintErrors
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.nio.charset.StandardCharsets

/**
 * Built through an assisted factory, so userId, lockId, setupResourcesResponse and fromSetup come
 * from the caller while the repositories and dispatchers are injected. A null lockId is accepted
 * here but ends initialization with a failure state.
 */
@HiltViewModel(assistedFactory = RegisterPandoraFingerprintViewModelFactory::class)
class RegisterPandoraFingerprintViewModel @AssistedInject constructor(
    @Assisted("userId") private val userId: String,
    @Assisted("lockId") private val lockId: String?,
    private val lockRepository: LockRepository,
    private val deviceResourceRepository: DeviceResourceRepository,
    private val keypadRepository: KeypadRepository,
    private val credentialRepository: CredentialRepository,
    @IODispatcher private val workDispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @Assisted
    private val setupResourcesResponse: SetupResourcesResponse? = null,
    @Assisted
    private val fromSetup: Boolean? = null,
    val brandedUrlCreator: BrandedUrlCreator,
) : ViewModel() {

    /**
     * The logger is shared by all instances and is internal, so other code in the same module can
     * write to it.
     */
    companion object {
        const val PRIVACY_POLICY_URL_TAG = "privacy_policy_tag"

        internal val logger = LoggerFactory.getLogger(RegisterPandoraFingerprintViewModel::class.java.simpleName)
    }

    /**
     * Set in init from the database, and replaced by the connected instance each time
     * lockConnection.open succeeds. Reading it before init has loaded it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLock: Lock
    /**
     * Taken from mLock.keypad during init, and only when the lock reports a keypad. Every public
     * action dereferences it, so those actions need init to have succeeded first.
     */
    internal lateinit var mKeypad: Keypad
    private lateinit var mUser: User
    /**
     * Key code returned when the scanned fingerprint is committed in
     * waitForScanningFingerprintCompleted. It stays null until then and becomes the code of the
     * associated PIN built in syncAssociatedPinToLock.
     */
    private var pinKeyCode: String? = null
    /**
     * Id of the external credential reserved by getPandoraExternalPin in doPrepareRegisterFinger.
     * It is attached to the associated PIN that is sent to the lock.
     */
    private var credentialId: String? = null
    /**
     * Keypad slot reserved for the new fingerprint. It holds -1 until doPrepareRegisterFinger
     * succeeds, so waitForScanningFingerprintCompleted needs to run after that call.
     */
    private var xSlot = -1
    /**
     * Filled by either resource loader and reused in the FingerprintRegistrationSuccess state. It
     * is set to an empty string when the network response has no product image.
     */
    private lateinit var productImageUrl: String
    /**
     * Reset to false at the start of each prepare attempt. It is set true by the connection
     * watchdog or by the keypad callback, and doPrepareRegisterFinger reads it once
     * ConnectKeypadWithTimeout returns.
     */
    internal var connectFailed = false
    /**
     * Non-null copy of the assisted lockId, assigned only on the branch where lockId is present.
     * The credential lookup and the associated-slot lookup use it.
     */
    private lateinit var lockID: String

    /**
     * One Bluetooth connection to the lock, shared by the quit flow and the sync flow and shut
     * down in onCleared. The TransportMode.BLEOnly wrappers hand this same instance to the
     * sequence driver.
     */
    private val lockConnection = ManagedLockConnection()

    /**
     * Instruction steps appended by whichever resource loader ran. buildRegistrationSteps turns
     * them into screen content once a slot has been reserved.
     */
    private var registrationSteps = mutableListOf<ModuleRegisterInstructionsInfo>()

    /**
     * Starts in the processing-for-initialization state. Every later transition replaces the whole
     * value through update, so observers see only the latest state or event.
     */
    private val viewStateFlow: MutableStateFlow<ViewModelResult<ViewState>> =
        MutableStateFlow(ViewModelResult.Processing.Factory.forInitialization())
    private val viewStateReadOnly: StateFlow<ViewModelResult<ViewState>> = viewStateFlow.asStateFlow()

    /**
     * Publishes a generic network failure event. Several flows call this and then stop their
     * coroutine.
     */
    private fun emitNetworkError(errorMessage: String) {
        viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent(errorMessage, FingerprintErrors.NetworkFailure) }
    }

    /**
     * Publishes a failure event for errors during the lock-side sync of associated PINs.
     */
    private fun emitLockConnectionError(errorMessage: String) {
        viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent(errorMessage, FingerprintErrors.FingerprintRegistrationErrors.LockConnectionOtherError) }
    }

    /**
     * Shuts the lock connection down and turns background sync back on, undoing the switch made in
     * init.
     */
    public override fun onCleared() {
        lockConnection.shutdownNow()
        BackgroundSyncTask.setEnabled(true)
        super.onCleared()
    }

    //region viewState and whether the user is the current user
    val viewState: StateFlow<ViewModelResult<ViewState>> get() = viewStateReadOnly

    /**
     * Delegates to the loaded user, so init must have loaded mUser before this is called.
     */
    fun isCurrentUser(): Boolean {
        return mUser.isCurrentUser()
    }
    //endregion

    init {
        // Loading runs on the IO dispatcher. Each failed lookup publishes an initialization
        // failure and leaves the coroutine before the device resources are requested.
        viewModelScope.launch(workDispatcher) {
            // Background sync stays off for the whole life of this view model and is turned back
            // on only in onCleared.
            BackgroundSyncTask.setEnabled(false)
            when {
                lockId != null -> {
                    lockID = lockId
                    // The lock must exist in the local database and must have a keypad. Otherwise
                    // mKeypad stays uninitialized and the screen gets a failure state.
                    lockRepository.lockFromDB(lockId)?.also {
                        mLock = it
                        if (!it.hasKeypad()) {
                            logger.error("lock have not keypad")
                            viewStateFlow.update { ViewModelResult.Failure.Factory.forInitialization("lock have not keypad") }
                            return@launch
                        }
                        // The keypad is read only after hasKeypad has been checked.
                        mKeypad = it.keypad
                    } ?: run {
                        logger.error("lock from DB is null, the lockId is {}", lockId)
                        viewStateFlow.update { ViewModelResult.Failure.Factory.forInitialization("lock from DB is null") }
                        return@launch
                    }
                    // The managed user is looked up only after the lock checks have passed.
                    User.getFromDB(userId)?.also{
                        mUser = it
                    } ?: run {
                        logger.error("managed user from DB is null")
                        viewStateFlow.update { ViewModelResult.Failure.Factory.forInitialization("managed user from DB is null") }
                        return@launch
                    }
                }
                else -> {
                    // Without a lock id there is nothing to register against, so loading stops
                    // here.
                    logger.error("LockID is null in RegisterPandoraFingerPrint")
                    viewStateFlow.update { ViewModelResult.Failure.Factory.forInitialization("LockID is null in RegisterPandoraFingerPrint") }
                    return@launch
                }
            }
            // true reads the resources passed in from setup, while false or null fetches them from
            // the server. For example, fromSetup = null goes to loadDeviceResource.
            fromSetup?.also {
                if (it) {
                    loadDeviceResourceFromSetup()
                }else{
                    loadDeviceResource()
                }
            } ?: run {
                loadDeviceResource()
            }
        }
    }

    /**
     * Fetches the device resources for the keypad's serial number on the IO dispatcher. On success
     * it appends the registration steps, keeps the product image URL and publishes DeviceResource.
     * On failure it publishes ResourceNetworkFailure. It also serves as the retry path after a
     * resource failure.
     */
    fun loadDeviceResource(){
        viewModelScope.launch(workDispatcher) {
            val deviceResourcesResponse = deviceResourceRepository.getDeviceResourcesCoroutine(
                null,
                mKeypad.serial,
                null,
                true
            )
            when (deviceResourcesResponse) {
                is AuResult.Success -> {
                    logger.debug("Get device resource from server successfully.")
                    // Steps are appended to the existing list rather than replacing it. A null
                    // step list adds nothing.
                    registrationSteps.addAll(deviceResourcesResponse.value.registrationSteps ?: emptyList())
                    // A missing image becomes an empty string, so productImageUrl is always
                    // initialized after this branch.
                    productImageUrl = deviceResourcesResponse.value.mainImageUrls?.productImage ?: ""
                    viewStateFlow.update { ViewModelResult.Success.Factory.forInitialization(ViewState.DeviceResource(productImageUrl)) }
                }
                is AuResult.Failure -> {
                    logger.debug("Get device resource from server failed.")
                    viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent(
                        "Network error when get device resource",
                    FingerprintErrors.FingerprintRegistrationErrors.ResourceNetworkFailure) }
                }
            }
        }
    }

    /**
     * Uses the resources already loaded during setup and makes no network call. It reports
     * ResourceNetworkFailure both when the response is null and when it has no branded image URL,
     * so the screen treats either case like a failed fetch.
     */
    fun loadDeviceResourceFromSetup(){
        setupResourcesResponse?.also {
            logger.debug("Get device resource from server successfully.")
            registrationSteps.addAll(it.appDevices?.registrationSteps ?: emptyList())
            it.deviceBrandedImageURL?.also { imageUrl ->
                productImageUrl = imageUrl
                viewStateFlow.update { ViewModelResult.Success.Factory.forInitialization(ViewState.DeviceResource(productImageUrl)) }
            } ?: run {
                logger.error("Get device resource failed. brandedUrlImage is null")
                viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent(
                    "Network error when get device resource",
                    FingerprintErrors.FingerprintRegistrationErrors.ResourceNetworkFailure) }
            }
        } ?: run {
            logger.error("Get device resource failed. setupResourceResponse is null")
            viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent(
                "Network error when get device resource",
                FingerprintErrors.FingerprintRegistrationErrors.ResourceNetworkFailure) }
        }
    }

    /**
     * Resolves the privacy policy URL through the branded URL creator and returns it as a string.
     */
    fun getPrivacyPolicyLink(): String {
        return brandedUrlCreator.getBrandedUri(Urls.PRIVACY_POLICY).toString()
    }

    //region when exit register fingerprint, need to clear the pandora fingerprint state and associated entry code state
    fun quittingFingerprintRegistration() {
        // Quitting goes in order: drop the keypad subscriber and close any open link, mark the
        // user's external and associated pins as DELETING, delete every DELETING external pin from
        // the keypad, then connect to the lock and push the DELETING associated pins. Failures
        // along the way are only logged, and QuitRegistrationCompleted is published at the end
        // regardless.
        viewModelScope.launch(workDispatcher) {
            logger.debug("user want to quit, start to clear fingerprint registration")
            // Clears the subscriber installed by ConnectKeypadWithTimeout, so a later keypad
            // callback cannot change connectFailed.
            mKeypad.resetPandoraFingerprintSubscriber()
            // Only one link is closed here: the keypad link if it is open, otherwise the lock link
            // if the lock reports one.
            if (mKeypad.hasOpenBLConnection()) {
                mKeypad.closeBLConnectionForNow()
            } else {
                if (mLock.hasOpenBLConnection()) {
                    lockConnection.close()
                }
            }

            // A failed query gives null, which skips the marking loop but still lets the cleanup
            // below run.
            val listOfExternalAndAssociatedPins = keypadRepository.getExternalAssociatedPins(mKeypad.id, userId).let {
                if (it is AuResult.Success) {
                    it.value
                } else {
                    logger.warn("query external and associated pin error: ${(it as AuResult.Failure).error} when quit registration")
                    null
                }
            }
            // Each entry may carry an external fingerprint, an associated PIN, both or neither.
            // Entries already in DELETING are left alone so the delete intent is not sent twice.
            listOfExternalAndAssociatedPins?.apply {
                for (per in this) {
                    per.pandoraExternalCredentialResponse?.apply {
                        if (this.state != EntryCodeState.DELETING) {
                            updatePandoraFingerprintToDeleting(this.xSlot).also {
                                if (it is AuResult.Failure) {
                                    logger.debug("update pandora fingerprint state to DELETING fail")
                                } else {
                                    logger.debug("update pandora fingerprint state to DELETING success")
                                }
                            }
                        } else {
                            logger.debug("do nothing, current pandora fingerprint state is DELETING")
                        }
                    } ?: run {
                        logger.debug("There don't have external pins")
                    }
                    per.pandoraFPLockPinStateResponse?.apply {
                        if (this.state != EntryCodeState.DELETING) {
                            updateAssociatedPinToDeleting(this).also {
                                if (it is AuResult.Failure) {
                                    logger.debug("update associated entry code to DELETING fail")
                                } else {
                                    logger.debug("update associated entry code to DELETING success")
                                }
                            }
                        } else {
                            logger.debug("do nothing, current pandora associated pin state is DELETING")
                        }
                    } ?: run {
                        logger.debug("There don't have associated pins")
                    }
                }
            }

            // This second query is not limited to this user. Every external pin on the keypad that
            // is now in DELETING gets its delete committed, including ones left over from earlier
            // attempts.
            getDeletingExternalPins().also {
                if (it is AuResult.Success) {
                    for (externalPin in it.value) {
                        externalPin?.apply {
                            deletePandoraFingerprint(externalPin).also { result ->
                                if (result is AuResult.Failure) {
                                    logger.debug("delete pandora fingerprint failure")
                                } else {
                                    logger.debug("delete pandora fingerprint success for $xSlot")
                                }
                            }
                        }
                    }
                } else {
                    logger.debug("get all deleting external pins fail")
                }
            }

            // The keypad link is closed before the lock connection opens, so the lock sync runs
            // with the keypad link shut.
            mKeypad.closeBLConnectionForNow()
            // Associated pins are removed from the lock only when the connection opens. The result
            // of deleteAssociatedPinsFromLock is ignored here.
            lockConnection.open(mLock).also {
                if (it is AuResult.Success) {
                    mLock = it.value
                    deleteAssociatedPinsFromLock()
                } else {
                    logger.debug("sync associated pins to lock failure")
                }
            }
            // The lock connection is closed whether or not the open succeeded.
            lockConnection.close()
            viewStateFlow.update { ViewModelResult.Success.Factory.forEvent(ViewState.QuitRegistrationCompleted) }
        }
    }

    /**
     * Commits the deletion of one external fingerprint through PandoraFingerprintManager using
     * DeleteType.ONLY_COMMIT, the second half of the intent and commit pair. It returns Success
     * unless the manager reports Failure, in which case the manager's error is passed on.
     */
    private suspend fun deletePandoraFingerprint(externalPinResponse: PandoraExternalCredentialResponse): AuResult<Unit> {
        var result: AuResult<Unit> = AuResult.Success(Unit)
        // The manager runs on the main dispatcher, and the result is captured in a local variable
        // because withContext here returns nothing useful.
        withContext(mainDispatcher) {
            // The user id and slot come from the response, not from this view model, so pins owned
            // by other users are also committed.
            PandoraFingerprintManager(keypadRepository, PandoraFingerExecuteType.DeleteIntentCommit(mKeypad, externalPinResponse.userId, externalPinResponse.xSlot, DeleteType.ONLY_COMMIT)).execute().also {
                if (it is AuResult.Success) {
                    logger.debug("delete pandora fingerprint success for ${externalPinResponse.xSlot}")
                } else if (it is AuResult.Failure) {
                    logger.error("delete pandora fingerprint fail: ${it.error}")
                    result = AuResult.Failure(it.error)
                }
            }
        }
        return result
    }

    /**
     * Queries every external and associated pin on the keypad, with no user filter, and keeps the
     * external entries in DELETING. Entries without an external part map to null and are dropped
     * by the filter, because null?.state is not DELETING.
     */
    private suspend fun getDeletingExternalPins(): AuResult<List<PandoraExternalCredentialResponse?>> {
        return keypadRepository.getExternalAssociatedPins(mKeypad.id).let {
            if (it is AuResult.Success) {
                // Example: entries with external states [DELETING, LOADED, none] become a list
                // holding only the first response.
                AuResult.Success(it.value.map { listItem ->  listItem.pandoraExternalCredentialResponse }.filter { pandoraExternalCredentialResponse ->
                    pandoraExternalCredentialResponse?.state == EntryCodeState.DELETING})
            } else {
                logger.error("query fp and fap error: ${(it as AuResult.Failure).error}")
                // The network error event is published here as well as being returned, so callers
                // that only log the failure still update the screen.
                emitNetworkError("get all deleting external pins fail")
                AuResult.Failure(Error("get all deleting external pins fail"))
            }
        }
    }

    /**
     * Sends only the delete intent (DeleteType.ONLY_INTENT) for the given slot of this user, which
     * moves the external fingerprint to DELETING without removing it from the keypad. Any manager
     * failure is replaced by a fixed error message.
     */
    private suspend fun updatePandoraFingerprintToDeleting(xSlot: Int): AuResult<Unit> {
        return PandoraFingerprintManager(
            keypadRepository,
            PandoraFingerExecuteType.DeleteIntentCommit(mKeypad, userId, xSlot, DeleteType.ONLY_INTENT)
        ).execute().let {
            if (it is AuResult.Success) {
                logger.debug("update pandora fingerprint to DELETING success")
                AuResult.Success(Unit)
            } else {
                logger.warn("update pandora fingerprint to DELETING fail: ${(it as AuResult.Failure).error}")
                AuResult.Failure(Error("update pandora fingerprint state to DELETING fail"))
            }
        }
    }

    /**
     * Marks an associated PIN as DELETING on the server by submitting the first DELETE intention
     * and command pair from CredentialCommandPair for the PIN's lock, user and slot.
     */
    private suspend fun updateAssociatedPinToDeleting(pin: Credential): AuResult<Unit> {
        // The input keeps the PIN's own lock id and user id rather than this view model's fields.
        return CredentialInput(
            pin.lockID,
            pin.user.userId,
            CredentialType.ASSOCIATED_PIN,
            pin.slot,
            CredentialCommandPair.DELETE[0].intention.toString(),
            CredentialCommandPair.DELETE[0].command.toString()
        ).let { credentialInput ->
            keypadRepository.putCredentialForUser(credentialInput).let {
                // The response is a map keyed by state. Success needs the DELETING key to be
                // present, and the filtered list is not checked for being non-empty.
                if (it is AuResult.Success) {
                    logger.debug("update associated entry code to DELETING success")
                    // Only this user's associated PINs are taken from the DELETING bucket.
                    it.value[EntryCodeState.DELETING]?.filter {credential ->
                        credential.user.userId == userId
                        && credential.type == CredentialType.ASSOCIATED_PIN
                    }?.let {
                        logger.debug("update associated entry code to DELETING success")
                        AuResult.Success(Unit)
                    } ?: run {
                        logger.error("update associated entry code to DELETING fail for fetch the right state of api")
                        AuResult.Failure(Error("update associated entry code to DELETING fail for fetch the right state of api"))
                    }
                } else {
                    logger.error("update associated entry code to DELETING failure, {}", it)
                    AuResult.Failure(Error("update associated entry code to DELETING fail"))
                }
            }
        }
    }

    /**
     * Pushes every associated PIN on the lock that is in DELETING through the sequence driver over
     * lockConnection. The caller must have opened lockConnection and refreshed mLock first.
     */
    private suspend fun deleteAssociatedPinsFromLock(): AuResult<Unit> {
        return credentialRepository.getCredentialsByType(this.lockID, CredentialType.ASSOCIATED_PIN).let {
            if (it is AuResult.Failure) {
                logger.debug("get credentials by type error: ${it.error}")
                // This return leaves the whole function, not just the let block.
                return AuResult.Failure(Error("sync associated pin to lock error"))
            }
            // The server list is filtered to DELETING, so only pending deletions go to the lock.
            // An empty list is still passed to the driver.
            val list = (it as AuResult.Success).value.filter { credential ->
                EntryCodeState.DELETING == credential.state
            }
            // Sync goes through the already opened lockConnection using BLE only, and the driver's
            // error is logged and replaced by a fixed message.
            EntryCodeSequenceDriverV2.Builder()
                .syncCodesAndExecute(list, mLock,null, TransportMode.BLEOnly(lockConnection)).let { result ->
                    if (result is AuResult.Success) {
                        logger.debug("delete associated pins to lock success")
                        AuResult.Success(Unit)
                    } else {
                        logger.debug("delete associated pins to lock error ${(result as AuResult.Failure).error}")
                        AuResult.Failure(Error("sync associated pin to lock error"))
                    }
                }
        }
    }
    //endregion

    //region when enter register fingerprint, need to check whether need connect to Pandora to query external or associated
    fun doPrepareRegisterFinger() {
        // Prepares a registration: it queries the user's existing pins, connects to the keypad
        // when there are none, marks existing pins DELETING, commits the deletion of all DELETING
        // external pins, and then reserves a new fingerprint slot. Any failure publishes an error
        // and stops before a slot is reserved.
        viewModelScope.launch(workDispatcher) {
            // Cleared so a timeout from an earlier attempt does not fail this one.
            connectFailed = false
            // Unlike the quit flow, a failed query here stops preparation with a network error.
            val listOfExternalAndAssociatedPins = keypadRepository.getExternalAssociatedPins(mKeypad.id, userId).let {
                if (it is AuResult.Success) {
                    logger.debug("query external and associated pins success")
                    it.value
                } else {
                    logger.error("query fp and fap error: ${(it as AuResult.Failure).error}")
                    emitNetworkError("query external and associated pins fail")
                    return@launch
                }
            }

            // A keypad connection is opened only when the user has no existing pins. With existing
            // pins this step is skipped and connectFailed stays false.
            if (listOfExternalAndAssociatedPins.isEmpty()) {
                logger.warn("There don't have external and associated pins, so connect to Pandora firstly")
                withContext(mainDispatcher) {
                    this@RegisterPandoraFingerprintViewModel.ConnectKeypadWithTimeout()
                }
            }

            // Set by the watchdog or the keypad callback. The keypad link is closed before
            // PandoraConnectionError is reported.
            if (connectFailed) {
                mKeypad.closeBLConnectionForNow()
                viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent("connect Pandora error", FingerprintErrors.PandoraConnectionError) }
                return@launch
            }

            // Same marking as in the quit flow, except the first failed update stops preparation.
            for (pin in listOfExternalAndAssociatedPins) {

                pin.pandoraExternalCredentialResponse?.apply {
                    if (this.state != EntryCodeState.DELETING) {
                        updatePandoraFingerprintToDeleting(this.xSlot).also { result ->
                            if (result is AuResult.Failure) {
                                emitNetworkError("update pandora fingerprint state to DELETING fail")
                                return@launch
                            }
                        }
                    } else {
                        logger.debug("do nothing, current pandora fingerprint state is DELETING")
                    }
                } ?: run {
                    logger.debug("There don't have external pins")
                }
                pin.pandoraFPLockPinStateResponse?.apply {
                    if (this.state != EntryCodeState.DELETING) {
                        updateAssociatedPinToDeleting(this).also { result ->
                            if (result is AuResult.Failure) {
                                emitNetworkError("update associated entry code to DELETING fail")
                                return@launch
                            }
                        }
                    } else {
                        logger.debug("do nothing, current pandora associated pin state is DELETING")
                    }
                } ?: run {
                    logger.debug("There don't have associated pins")
                }
            }
            //here, we need to check the external state,
            //we may fail to delete the external pin, and it need to delete now,
            //so we can just delete all the external pin state in deleting state now,
            val listOfDeletingExternalPins = getDeletingExternalPins()
            // A single failed commit stops preparation with the manager's error, so no new slot is
            // requested while an old one is still pending deletion.
            if (listOfDeletingExternalPins is AuResult.Success){
                for (externalPin in listOfDeletingExternalPins.value) {
                    externalPin?.apply {
                        deletePandoraFingerprint(externalPin).also { result ->
                            if (result is AuResult.Failure) {
                                viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent("unable to complete the fingerprint registration", result.error) }
                                logger.debug("we can not start register fingerprint for pandora")
                                return@launch
                            } else {
                                logger.debug("delete pandora fingerprint success for $xSlot")
                            }
                        }
                    }
                }
            }else{
                emitNetworkError("get all deleting external pins fail")
                return@launch
            }
            // Requests a new external fingerprint credential for this user. The request body type
            // is the lowercase string finger.
            keypadRepository.getPandoraExternalPin(
                mKeypad.id,
                userId,
                GetExternalPinRequestBody("FINGER".lowercase())
            ).also {
                // The returned id and slot become credentialId and xSlot, and the instruction
                // steps are built only now, so CanRegisterFingerprint carries the screen content.
                if (it is AuResult.Success) {
                    credentialId = it.value.id
                    xSlot = it.value.xSlot
                    logger.debug("get pandora xSlot successfully.")
                    viewStateFlow.update { ViewModelResult.Success.Factory.forEvent(ViewState.CanRegisterFingerprint(
                        buildRegistrationSteps(registrationSteps)
                    )) }
                } else if (it is AuResult.Failure) {
                    logger.error("get pandora xSlot fail: ${it.error}")
                    val error = it.error
                    // HTTP 409 is read as the keypad having no free fingerprint slot. Any open
                    // keypad link is closed before MaximumFingerprintsReachedError is reported,
                    // and other errors become a network error.
                    if (error is HttpException && error.code() == 409) {
                        if (mKeypad.hasOpenBLConnection()) mKeypad.closeBLConnectionForNow()
                        viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent("maximum fingerprints reached Error", FingerprintErrors.FingerprintRegistrationErrors.MaximumFingerprintsReachedError) }
                    } else {
                        emitNetworkError("get pandora xSlot error")
                    }
                }
            }
        }
    }

    /**
     * Starts a 60-second watchdog (60 one-second ticks) and subscribes to the keypad. It returns
     * once the callback has reported or the watchdog has expired. connectFailed is set by the
     * watchdog on expiry or by the callback on any non-success outcome.
     */
    private suspend fun ConnectKeypadWithTimeout() {
        // Example: with no callback, the loop runs 60 times, leaves countDownTime at 0 after about
        // 60 seconds, and marks the connection as failed.
        var countDownTime = 60
        // The watchdog runs in viewModelScope, so it is also cancelled when the view model is
        // cleared.
        val timerJob = viewModelScope.launch {
            while (countDownTime > 0) {
                countDownTime--
                delay(1000)
            }
            // After cancellation, delay throws CancellationException, so this check runs only when
            // the countdown has finished on its own.
            if (countDownTime == 0) {
                logger.error("connect Pandora timeout")
                connectFailed = true
            }
        }
        // The callback may fire more than once, and each call that is not a success sets
        // connectFailed. The subscriber stays installed until resetPandoraFingerprintSubscriber is
        // called.
        mKeypad.subscribeForPandoraFingerprintRegistration(true) { isCompleted, payloadData ->
            if (isCompleted) {
                logger.warn("connect Pandora success")
                if (payloadData != null) {
                    val jsonResultString = String(payloadData, StandardCharsets.UTF_8)
                    // The payload is decoded as UTF-8, and success needs the text "success":1
                    // anywhere in it, matched without regard to case. Any other completed payload
                    // counts as a failure.
                    if (jsonResultString.contains("\"success\":1", true)) {
                        logger.debug("subscribe return json string is $jsonResultString with \"success\":1")
                    } else {
                        logger.error("subscribe return json string is $jsonResultString with \"success\":0")
                        connectFailed = true
                    }
                } else {
                    logger.error("ble connection completed with null data")
                    connectFailed = true
                }
                // A completed callback cancels the watchdog once the payload checks above have
                // set connectFailed.
                timerJob.cancel()
            } else {
                logger.error("connect Pandora error")
                connectFailed = true
                timerJob.cancel()
            }
        }
        // Suspends until the callback cancels the watchdog or the countdown ends, so connectFailed
        // is settled when the caller checks it.
        timerJob.join()
    }
    //endregion

    //region when Pandora connection error (timeout), user may stay on the register page or quit
    fun setupTryOnPandoraConnectionError() {
        // Publishes the retry event first, then starts a fresh preparation attempt that resets
        // connectFailed.
        viewStateFlow.update { ViewModelResult.Success.Factory.forEvent(ViewState.SetupTryOnPandoraConnectionError) }
        // Preparation runs in its own coroutine, so this call returns right away.
        doPrepareRegisterFinger()
    }

    @UiThread
    fun tryAgainOnPandoraConnectionError() {
        // Only publishes the retry event. Any new connection attempt is left to the screen.
        viewStateFlow.update { ViewModelResult.Success.Factory.forEvent(ViewState.TryAgainOnPandoraConnectionError) }
    }
    //endregion

    //region after registered pandora fingerprint success, start to sync associated pin to lock
    fun syncAssociatedPinToLock() {
        // Opens the lock, clears DELETING associated PINs from it, looks up the slot for this
        // user's associated PIN, and pushes a new associated PIN holding pinKeyCode and
        // credentialId. Each failed step publishes an error and stops.
        viewModelScope.launch(workDispatcher) {
            lockConnection.open(mLock).also {
                if (it is AuResult.Success) {
                    mLock = it.value
                } else if (it is AuResult.Failure) {
                    logger.error("connect to lock failed, the error info is ", it.error)
                    viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent("lock connection error", FingerprintErrors.FingerprintRegistrationErrors.LockConnectionBluetoothError) }
                    return@launch
                }
            }
            // Stale associated PINs are removed from the lock before the new one is pushed.
            deleteAssociatedPinsFromLock().also {
                if (it is AuResult.Failure) {
                    emitLockConnectionError("sync associated pin to lock error")
                    return@launch
                }
            }

            // The slot is taken from the server for this user and lock. A failure stops the sync
            // before anything new is sent to the lock.
            val associatedSlot = keypadRepository.getAssociatedSlotForUser(this@RegisterPandoraFingerprintViewModel.lockID, this@RegisterPandoraFingerprintViewModel.userId).also {
                if (it !is AuResult.Success) {
                    logger.error("got the slot fail for associated pin error: ${(it as AuResult.Failure).error}")
                    emitLockConnectionError("get slot error for associated pin")
                    return@launch
                } else {
                    logger.debug("got the slot success for associated pin")
                }
            }

            // The schedule of the new PIN follows the user's current access rule on this lock.
            val currentRule = GuestManagementUtils.getCurrentUserRule(mUser, this@RegisterPandoraFingerprintViewModel.mLock)
            // Built from values stored by earlier steps: pinKeyCode from the scan commit and
            // credentialId from the slot reservation. Both stay null if those steps did not run.
            Credential(
                this@RegisterPandoraFingerprintViewModel.lockID,
                (associatedSlot as AuResult.Success).value.slot,
                CredentialType.ASSOCIATED_PIN,
                null,
                pinKeyCode,
                EntryCodeSchedule(currentRule),
                EntryCodeUser(this@RegisterPandoraFingerprintViewModel.mUser),
                credentialId
            ).let { newCredential ->
                EntryCodeSequenceDriverV2.Builder().push(
                    newCredential,
                    this@RegisterPandoraFingerprintViewModel.mLock,
                    newCredential.user, TransportMode.BLEOnly(lockConnection), null
                ).execute().also { result ->
                    if (result is AuResult.Success) {
                        // The success state carries the product image loaded during
                        // initialization.
                        viewStateFlow.update { ViewModelResult.Success.Factory.forEvent(ViewState.FingerprintRegistrationSuccess(productImageUrl)) }
                    } else if (result is AuResult.Failure) {
                        emitLockConnectionError("send associated pin to lock error")
                    }
                }
            }
        }
    }

    @UiThread
    fun tryAgainOnSyncLockError() {
        // Only publishes the retry event. The sync itself is not restarted here.
        viewStateFlow.update { ViewModelResult.Success.Factory.forEvent(ViewState.TryAgainWhenSyncLockError) }
    }
    //endregion

    //region after user finished scanning finger for the subscriber
    fun waitForScanningFingerprintCompleted() {
        // Runs on the view model's main dispatcher. It commits the scanned fingerprint for the
        // reserved xSlot, so doPrepareRegisterFinger must have succeeded first.
        viewModelScope.launch() {
            PandoraFingerprintManager(
                keypadRepository,
                PandoraFingerExecuteType.LoadIntentCommit(mKeypad, userId, xSlot)
            ).execute().also {
                if (it is AuResult.Success) {
                    logger.debug("register pandora fingerprint success")
                    // The key code is kept for the associated PIN that syncAssociatedPinToLock
                    // sends to the lock.
                    pinKeyCode = it.value.keyCode
                    viewStateFlow.update { ViewModelResult.Success.Factory.forEvent(ViewState.ScanFingerprintForPandoraSuccess) }
                } else if (it is AuResult.Failure) {
                    logger.warn("update pandora fingerprint to LOADED fail: ${it.error}")
                    // A connection failure is recognized by the error's cause, a state error by
                    // the error itself. Every other failure is reported as
                    // ScanningFingerprintError.
                    if (it.error.cause is FingerprintErrors.PandoraConnectionError) {
                        viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent("Failed to connect keypad", FingerprintErrors.PandoraConnectionError) }
                    } else if (it.error is FingerprintErrors.FingerprintRegistrationErrors.FingerprintStateError) {
                        viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent("fingerprint state error", FingerprintErrors.FingerprintRegistrationErrors.FingerprintStateError) }
                    } else {
                        viewStateFlow.update { ViewModelResult.Failure.Factory.forEvent("unable to complete the fingerprint registration", FingerprintErrors.FingerprintRegistrationErrors.ScanningFingerprintError) }
                    }
                }
            }
        }
    }

    @UiThread
    fun tryAgainOnScanFingerError() {
        // Only publishes the retry event. The scan wait is not restarted here.
        viewStateFlow.update { ViewModelResult.Success.Factory.forEvent(ViewState.TryAgainWhenScanFingerError) }
    }
    //endregion

    @UiThread
    fun tryAgainOnResourceFailure(){
        // Only publishes the retry event. Reloading the resources is left to the screen.
        viewStateFlow.update { ViewModelResult.Success.Factory.forEvent(ViewState.TryAgainOnResourceFailure) }
    }

    //region prepare the content of register fingerprint steps
    private fun buildRegistrationSteps(registrationSteps: List<ModuleRegisterInstructionsInfo>): List<RegistrationStepContent> {
        // Turns each instruction into screen content, joining the description and the note with
        // two HTML line breaks. Example: description Place finger and note Lift gives Place
        // finger<br/><br/>Lift.
        val newRegistrationSteps = mutableListOf<RegistrationStepContent>()
        registrationSteps.forEach {
            // With no note the description is used as is. A missing description yields null even
            // when a note exists.
            val stepContent = if (it.contents?.note == null) {
                it.contents?.description
            } else {
                it.contents?.description?.let { description -> description + "<br/><br/>" + it.contents?.note }
            }
            // Steps without a description are dropped, so the result can be shorter than the
            // input.
            stepContent?.let { stepContentStr ->
                newRegistrationSteps.add(RegistrationStepContent(it.icon, stepContentStr))
            }
        }
        // Returns a new list, so the stored registrationSteps are left unchanged.
        return newRegistrationSteps
    }
    //endregion

    sealed class ViewState {
        /**
         * Sent once a slot has been reserved. It carries the prepared instruction steps for the
         * scan screen.
         */
        data class CanRegisterFingerprint(
            val registrationContentList: List<RegistrationStepContent>
        ) : ViewState()
        /**
         * Sent after the scanned fingerprint is committed and pinKeyCode is stored.
         */
        object ScanFingerprintForPandoraSuccess : ViewState()
        /**
         * Final success state, carrying the product image for the completion screen.
         */
        data class FingerprintRegistrationSuccess(val productImageUrl: String) : ViewState()
        object TryAgainOnPandoraConnectionError : ViewState()
        object TryAgainWhenSyncLockError : ViewState()
        object TryAgainWhenScanFingerError : ViewState()
        object TryAgainOnResourceFailure : ViewState()
        object QuitRegistrationCompleted: ViewState()
        /**
         * Initialization success state carrying the product image URL.
         */
        data class DeviceResource(val productImageUrl: String) : ViewState()
        /**
         * Sent just before a new preparation attempt starts after a keypad connection error.
         */
        object SetupTryOnPandoraConnectionError: ViewState()
    }

    /**
     * Parcelable so step content can be put into a bundle. stepImageUrl comes from the instruction
     * icon, and stepContent may contain HTML line breaks.
     */
    @Parcelize
    data class RegistrationStepContent(
        val stepImageUrl: String? = null,
        val stepContent: String = ""
    ) : Parcelable
}
