/*
 * Carries out the server and lock-side work that follows a change to a user's access on a lock:
 * replacing the user's access rule, wiping every credential type the lock supports for that user,
 * and re-syncing credential schedules after the rule changes. Each public suspend function returns
 * an AuResult for the failures it handles instead of throwing. Support checks on the Lock decide
 * which steps run at all. Server calls go through the injected API client wrapper. Lock-side
 * changes are built as executors or entry-code sequence drivers from Injector.appEntryPoint, each
 * given a PreferConnect transport wrapping the shared lockConnection. updateGuestSchedule combines
 * rule replacement with schedule syncing, running both concurrently when the lock supports RTC.
 */
package com.brabefen.luna.ui.settings.accessManagement

import com.brabefen.luna.Injector
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.constants.UserAccessLevel
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.credential.schedule.ScheduleCredential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.schedule.EntryCodeSchedule
import com.brabefen.luna.model.schedule.Rule
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.system.credential.core.ExecutorType
import com.brabefen.luna.system.credential.entrycode.EntryCodeSequenceDriverV2
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import org.slf4j.LoggerFactory

/**
 * Used to hold function used in access or guest list
 */
class AccessSaveManager internal constructor(
    private val mBrabeFenAPIClient: BrabeFenAPIClientWrapper,
    private val lockConnection: ManagedLockConnection,
) {
    /**
     * Holds a single logger shared by every instance, tagged with the class's simple name.
     */
    companion object {
        private val logger = LoggerFactory.getLogger(AccessSaveManager::class.java.simpleName)
    }

    /**
     * Replaces the user's access on the lock in three steps: detach the user's rules, remove the
     * user from the lock, then re-add them either as a guest (newRule null) or under newRule. Only
     * the removal step and the final add are turned into Failure results; the outcome of the rule
     * detachments is not inspected.
     */
    suspend fun replaceUserRule(
        lock: Lock,
        managedUser: User,
        oldRule: Rule?,
        newRule: Rule?,
    ): AuResult<Unit> {
        // oldRule only gates this step, and its value is not used. Every rule the lock lists for
        // the user is detached, not just oldRule.
        if (oldRule != null) {
            lock.getRulesForUser(managedUser).map { rule ->
                mBrabeFenAPIClient.removeUserFromRule(rule.identifier, managedUser.userID)
            }
        }

        // The user is removed from the lock before being added back. If removal throws, the method
        // stops here and no new access is created.
        try {
            lock.removeUserFromLock(managedUser).await()
        } catch (exception: Exception) {
            logger.error("remove old rule with always fail")
            // The caught exception is returned inside Failure unchanged, so callers see the
            // original cause.
            return AuResult.Failure(exception)
        }
        return if (newRule == null) {
            // A null newRule means guest access without a rule: the user is re-added at GUEST
            // level.
            when (val response = mBrabeFenAPIClient.addUserToLock(managedUser, lock, UserAccessLevel.GUEST.level, true)) {
                is ApiSuccessResponse -> {
                    AuResult.Success(Unit)
                }

                is ApiErrorResponse -> {
                    // API error and empty responses both become Failure wrapping an Error, so
                    // callers can tell them apart only by message.
                    AuResult.Failure(Error(response.error))
                }

                is ApiEmptyResponse -> {
                    AuResult.Failure(Error("fail add for lock"))
                }
            }
        } else {
            // No addUserToLock call is made on this branch; the user's access after the removal
            // above rests on createRuleForLockUser alone.
            when (val response = mBrabeFenAPIClient.createRuleForLockUser(managedUser, lock.id, newRule)) {
                is ApiSuccessResponse -> {
                    AuResult.Success(Unit)
                }

                is ApiErrorResponse -> {
                    AuResult.Failure(Error(response.error))
                }

                is ApiEmptyResponse -> {
                    AuResult.Failure(Error("wrong data"))
                }
            }
        }
    }

    /**
     * Removes every credential kind the user may hold on the lock: two keypad code types, RFID,
     * fingerprint, face and palm. Each helper returns Success for a type the lock doesn't support
     * or the user doesn't have, so only actual deletion errors surface.
     */
    suspend fun deleteCredentialsForUser(
        lock: Lock,
        managedUser: User,
        hideActivityLog: Boolean = false,
    ): AuResult<Unit> {
        // listOf evaluates its arguments in order, so the six suspend deletions run one after
        // another, never in parallel. Every one runs even after an earlier one has failed.
        val deleteRequests = listOf(
            deleteKeyCode(lock, managedUser, hideActivityLog, CredentialType.PIN),
            deleteKeyCode(lock, managedUser, hideActivityLog, CredentialType.INSIDE_DOOR_PIN),
            deleteRFID(lock, managedUser, hideActivityLog),
            deleteFingerprint(lock, managedUser, hideActivityLog),
            deleteFace(lock, managedUser, hideActivityLog),
            deletePalm(lock, managedUser, hideActivityLog),
        )
        // Only the first failure in list order is reported. For example, if RFID and palm deletion
        // both fail, the RFID error is returned and the palm error is dropped. With no failures
        // the result is a new Success.
        val firstFailureOrSuccess =
            deleteRequests.firstOrNull { it is AuResult.Failure } ?: AuResult.Success(Unit)
        return firstFailureOrSuccess
    }

    /**
     * Clears the user's single face credential, if any, through a face ClearCredential executor.
     * An unsupported lock and a user without a face both count as Success, so callers can run this
     * unconditionally.
     */
    suspend fun deleteFace(
        lock: Lock,
        managedUser: User,
        hideActivityLog: Boolean,
    ): AuResult<Unit> {
        if (!lock.supportsFace()) {
            logger.debug("lock do not support face, no need delete")
            return AuResult.Success(Unit)
        } else {
            logger.debug("try to delete face")
        }
        // awaitSingleOrNull turns an empty lookup into null rather than an error, and null is
        // treated as nothing to delete.
        val pureFace = lock.getFaceByUser(managedUser).awaitSingleOrNull()
        if (pureFace == null) {
            return AuResult.Success(Unit)
        }
        logger.debug("${managedUser} had face, try to delete it ")
        // The executor is built per call from the app entry point and is given this manager's
        // lockConnection inside a PreferConnect transport. hideActivityLog is passed through
        // unchanged.
        val deleteFaceExecutor =
            Injector.appEntryPoint.faceCoreExecutorFactory().create(
                ExecutorType.ClearCredential(
                    innerCredential = pureFace,
                    lock = lock,
                    transportMode = TransportMode.Seamless.PreferConnect(lockConnection),
                    hideActivityLog = hideActivityLog
                )
            )
        // Only a Failure is inspected; any other result is reported as Success with a Unit value.
        val deleteResultState = deleteFaceExecutor.execute()
        return if (deleteResultState is AuResult.Failure) {
            logger.debug("delete face failure")
            AuResult.Failure(deleteResultState.error)
        } else {
            logger.debug("delete face success")
            AuResult.Success(Unit)
        }
    }

    /**
     * Unlike face and RFID, a user may hold a list of fingerprints. Each fingerprint gets its own
     * ClearCredential executor, and the list is run by an executor manager created for this lock,
     * whose single result decides the outcome.
     */
    suspend fun deleteFingerprint(
        lock: Lock,
        managedUser: User,
        hideActivityLog: Boolean,
    ): AuResult<Unit> {
        if (!lock.supportsFingerPrint()) {
            logger.debug("lock do not support fingerprint, no need delete")
            return AuResult.Success(Unit)
        } else {
            logger.debug("try to delete fingerprint")
        }
        // An error while reading the fingerprint list becomes a Failure carrying that exception,
        // and no deletion is attempted.
        val data = try {
            lock.getFingerPrintListByUser(managedUser).await()
        } catch (exception: Exception) {
            return AuResult.Failure(exception)
        }
        // An empty list is a no-op Success, so executeList is never called with an empty list from
        // here.
        if (data.isEmpty()) {
            logger.debug("${managedUser} doesn't have any fingerprint")
            return AuResult.Success(Unit)
        }
        logger.debug("${managedUser} had fingerprint list, try to delete them ")
        val deleteExecutorUseCase = Injector.appEntryPoint.executorManagerFactory().create(lock)
        val deleteExecutorList = data.map {
            Injector.appEntryPoint.fingerprintCoreExecutorFactory().create(
                ExecutorType.ClearCredential(
                    innerCredential = it,
                    lock = lock,
                    transportMode = TransportMode.Seamless.PreferConnect(lockConnection),
                    hideActivityLog = hideActivityLog
                )
            )
        }
        // executeList folds all per-fingerprint results into one AuResult. Its error is re-wrapped
        // so the success value becomes Unit.
        val deleteResultState = deleteExecutorUseCase.executeList(deleteExecutorList)
        return when (deleteResultState) {
            is AuResult.Success -> {
                logger.debug("delete fingerprint list success")
                AuResult.Success(Unit)
            }

            is AuResult.Failure -> {
                logger.debug("delete fingerprint list failure")
                AuResult.Failure(deleteResultState.error)
            }
        }
    }

    /**
     * Deletes one keypad code, chosen by credentialType (PIN or INSIDE_DOOR_PIN in
     * deleteCredentialsForUser), by pushing a copy of it in the DELETING state through the
     * entry-code sequence driver.
     */
    suspend fun deleteKeyCode(
        lock: Lock,
        managedUser: User,
        hideActivityLog: Boolean,
        credentialType: CredentialType,
    ): AuResult<Unit> {
        // The gate passes when the lock supports either code kind, whatever credentialType was
        // requested. A lock that lacks the requested kind still reaches the lookup below, and the
        // outcome then depends on that lookup.
        if (!lock.supportsEntryCodes() && !lock.supportsInsideDoorPinCredentials()) {
            logger.debug("lock do not support $credentialType code, no need delete")
            return AuResult.Success(Unit)
        } else {
            logger.debug("try to delete $credentialType code")
        }
        val pureCode = lock.getEntryCode(managedUser, credentialType).awaitSingleOrNull()
        if (pureCode == null) {
            return AuResult.Success(Unit)
        }
        logger.debug("$managedUser with $credentialType had code, try to delete it ")
        // The update sent to the driver is in the DELETING state. A code that is not yet DELETING
        // is copied with that state, and one already DELETING is reused as is. The unmodified code
        // goes in as originalCredential, so the driver receives both versions.
        val fakeCredential = if (pureCode.state != EntryCodeState.DELETING) {
            Credential.copyCredential(pureCode, EntryCodeState.DELETING)
        } else {
            pureCode
        }
        // hidden carries hideActivityLog into the sequence run.
        val deleteResultState = EntryCodeSequenceDriverV2.Builder()
            .push(
                update = fakeCredential,
                lock = lock,
                user = EntryCodeUser(managedUser),
                transportMode = TransportMode.Seamless.PreferConnect(lockConnection),
                originalCredential = pureCode
            )
            .execute(
                hidden = hideActivityLog
            )
        // A non-Success result is returned unchanged, keeping its original error.
        return if (deleteResultState is AuResult.Success) {
            logger.debug("delete $credentialType code success")
            AuResult.Success(Unit)
        } else {
            logger.debug("delete $credentialType code failure")
            deleteResultState
        }
    }

    /**
     * Follows the same list-based flow as deleteFingerprint, using the palm executor factory. A
     * read error becomes Failure and an empty list is Success. Otherwise one ClearCredential
     * executor per palm runs through an executor manager for this lock.
     */
    suspend fun deletePalm(
        lock: Lock,
        managedUser: User,
        hideActivityLog: Boolean,
    ): AuResult<Unit> {
        if (!lock.supportsPalm()) {
            logger.debug("lock do not support palm, no need delete")
            return AuResult.Success(Unit)
        } else {
            logger.debug("try to delete palm")
        }
        val data = try {
            lock.getPalmListByUser(managedUser).await()
        } catch (exception: Exception) {
            return AuResult.Failure(exception)
        }
        if (data.isEmpty()) {
            logger.debug("${managedUser} doesn't have any palm")
            return AuResult.Success(Unit)
        }
        logger.debug("${managedUser} had palm list, try to delete them ")
        // The entry point is read once and reused for the manager factory and for every palm
        // executor.
        val appEntryPoint = Injector.appEntryPoint
        val deleteExecutorUseCase =
            appEntryPoint.executorManagerFactory().create(lock)
        val deleteExecutorList = data.map {
            appEntryPoint.palmCoreExecutorFactory().create(
                ExecutorType.ClearCredential(
                    innerCredential = it,
                    lock = lock,
                    transportMode = TransportMode.Seamless.PreferConnect(lockConnection),
                    hideActivityLog = hideActivityLog
                )
            )
        }
        val deleteResultState = deleteExecutorUseCase.executeList(deleteExecutorList)
        return when (deleteResultState) {
            is AuResult.Success -> {
                logger.debug("delete palm list success")
                AuResult.Success(Unit)
            }

            is AuResult.Failure -> {
                logger.debug("delete palm list failure")
                AuResult.Failure(deleteResultState.error)
            }
        }
    }

    /**
     * Follows the same single-credential flow as deleteFace, using the RFID executor factory. An
     * unsupported lock or a user with no RFID credential both return Success.
     */
    suspend fun deleteRFID(
        lock: Lock,
        managedUser: User,
        hideActivityLog: Boolean,
    ): AuResult<Unit> {
        if (!lock.supportsRFID()) {
            logger.debug("lock do not support RFID, no need delete")
            return AuResult.Success(Unit)
        } else {
            logger.debug("try to delete RFID")
        }
        val pureRFID = lock.getRFIDByUser(managedUser).awaitSingleOrNull()
        if (pureRFID == null) {
            return AuResult.Success(Unit)
        }
        val clearExecutor =
            Injector.appEntryPoint.rfidCoreExecutorFactory().create(
                executorType = ExecutorType.ClearCredential(
                    innerCredential = pureRFID,
                    lock = lock,
                    transportMode = TransportMode.Seamless.PreferConnect(lockConnection),
                    hideActivityLog = hideActivityLog
                )
            )
        // Any non-Failure result from the clear executor counts as success.
        val deleteResultState = clearExecutor.execute()
        return if (deleteResultState is AuResult.Failure) {
            logger.debug("delete RFID failure")
            AuResult.Failure(deleteResultState.error)
        } else {
            logger.debug("delete RFID success")
            AuResult.Success(Unit)
        }
    }


    /**
     * Applies a rule change for a guest. On locks with RTC, the user's credential schedules are
     * synced alongside the rule replacement; on other locks only the rule is replaced.
     */
    suspend fun updateGuestSchedule(
        lock: Lock,
        managedUser: User,
        oldRule: Rule?,
        newRule: Rule?,
    ): AuResult<Unit> {
        return if (lock.supportsRTC()) {
            // coroutineScope lets the two tasks run concurrently and waits for both. If either
            // throws, the other is cancelled and the exception propagates from here instead of
            // becoming a Failure.
            return coroutineScope {
                val updateTask = async {
                    updateUserCredentialsSchedule(
                        lock = lock,
                        managedUser = managedUser,
                        oldRule = oldRule,
                        newRule = newRule,
                    )
                }
                val saveTask = async {
                    replaceUserRule(lock, managedUser, oldRule, newRule)
                }
                // Both tasks are awaited before the result is chosen, and a rule-save failure wins
                // over a schedule-sync failure. For example, save Failure plus sync Failure
                // returns the save error, while save Success plus sync Failure returns the sync
                // error.
                val updateResult = updateTask.await()
                val saveResult = saveTask.await()
                when (saveResult) {
                    is AuResult.Failure -> saveResult
                    is AuResult.Success -> updateResult
                }
            }
        } else {
            logger.debug("Do not support real time lock, update access schedule rules")
            // Without RTC, credential schedules are not touched; only the rule replacement runs.
            replaceUserRule(
                lock = lock,
                managedUser = managedUser,
                oldRule = oldRule,
                newRule = newRule
            )
        }
    }

    // Sync user credentials schedule once user access control schedule(access list) is changed
    suspend fun updateUserCredentialsSchedule(
        lock: Lock,
        managedUser: User,
        oldRule: Rule?,
        newRule: Rule?,
    ): AuResult<Unit> {
        // The previous and new rules are both turned into EntryCodeSchedule values up front, and a
        // null rule is passed to EntryCodeSchedule as is. The old schedule is used only by the
        // per-user branch, where it seeds each ScheduleCredential; the keypad branch writes only
        // the new one.
        val oldUserSchedule = EntryCodeSchedule(oldRule)
        val newUserSchedule = EntryCodeSchedule(newRule)
        // All credentials on the lock are fetched once and filtered by type for each lookup below.
        // A failure here throws out of the method rather than returning Failure.
        val allCredentials = lock.getAllCredentials().await()
        // Locks with a schedule per user get the schedule written through schedule executors, per
        // slot or per user. All other locks fall through to rewriting each keypad code's own
        // schedule further down. A null capabilities counts as not supported.
        if (lock.capabilities?.supportsSchedulePerUser == true) {
            // slots collects the distinct slot numbers the user occupies across every supported
            // credential type, in discovery order. For example, a PIN in slot 3, an RFID
            // credential in slot 3 and a fingerprint in slot 5 give [3, 5].
            val slots = arrayListOf<Int>()
            // Only the PIN is remembered here, so that its own schedule can be rewritten after the
            // schedule executors succeed.
            var entryCode: Credential? = null
            if (lock.supportsEntryCodes()) {
                val code = lock.getCredential(
                    managedUser,
                    allCredentials.filter { it.type == CredentialType.PIN }
                )
                // slots is still empty at this point, so the contains check cannot reject the PIN,
                // and entryCode is set whenever a PIN exists.
                if (code != null && !slots.contains(code.slot)) {
                    slots.add(code.slot)
                    entryCode = code
                }
            }
            // The inside-door code contributes its slot but is not kept for a later schedule
            // rewrite.
            if (lock.supportsInsideDoorPinCredentials()) {
                val code = lock.getCredential(
                    managedUser,
                    allCredentials.filter { it.type == CredentialType.INSIDE_DOOR_PIN }
                )
                if (code != null && !slots.contains(code.slot)) {
                    slots.add(code.slot)
                }
            }
            // For RFID, fingerprint, face and palm, the user may hold several credentials, so each
            // slot in the returned list is added once.
            if (lock.supportsRFID()) {
                val rfids = lock.getCredentialList(
                    managedUser,
                    allCredentials.filter { it.type == CredentialType.RF }
                )
                if (rfids != null && rfids.isNotEmpty()) {
                    for (rfid in rfids) {
                        if (!slots.contains(rfid.slot)) {
                            slots.add(rfid.slot)
                        }
                    }
                }
            }
            if (lock.supportsFingerPrint()) {
                val fingerPrints = lock.getCredentialList(
                    managedUser,
                    allCredentials.filter { it.type == CredentialType.FINGER }
                )
                if (fingerPrints != null && fingerPrints.isNotEmpty()) {
                    for (fingerPrint in fingerPrints) {
                        if (!slots.contains(fingerPrint.slot)) {
                            slots.add(fingerPrint.slot)
                        }
                    }
                }
            }
            if (lock.supportsFace()) {
                val faces = lock.getCredentialList(
                    managedUser,
                    allCredentials.filter { it.type == CredentialType.FACE }
                )
                if (faces != null && faces.isNotEmpty()) {
                    for (face in faces) {
                        if (!slots.contains(face.slot)) {
                            slots.add(face.slot)
                        }
                    }
                }
            }
            if (lock.supportsPalm()) {
                val palms = lock.getCredentialList(
                    managedUser,
                    allCredentials.filter { it.type == CredentialType.PALM }
                )
                // Palms are iterated without the emptiness check used above; an empty list adds
                // nothing either way.
                if (palms != null) {
                    for (palm in palms) {
                        if (!slots.contains(palm.slot)) {
                            slots.add(palm.slot)
                        }
                    }
                }
            }
            // The associated PIN only adds its slot; like the inside-door code, it is not
            // rewritten afterwards.
            if (lock.supportsAssociatedEntryCode()) {
                val code =
                    lock.getCredential(
                        managedUser,
                        allCredentials.filter { it.type == CredentialType.ASSOCIATED_PIN }
                    )
                if (code != null) {
                    if (!slots.contains(code.slot)) {
                        slots.add(code.slot)
                    }
                }
            }

            // The transport is picked per lock by a use case, starting from a PreferConnect
            // default on lockConnection. The chosen mode decides whether schedules are sent slot
            // by slot or once for the user. Each executor below is still built with the
            // PreferConnect default, not with the chosen mode.
            val useCaseManager = Injector.appEntryPoint.executorManagerFactory().create(lock)
            val transportMode =
                Injector.appEntryPoint.chooseTransportModeForLockUseCase().invoke(
                    lock, TransportMode.Seamless.PreferConnect(lockConnection)
                )
            // BLE-oriented modes write the schedule for each collected slot separately, running
            // one executor per slot through the manager. The Boolean in the result is not used;
            // only whether it failed matters.
            val intentHandleResult: AuResult<Boolean> = when (transportMode) {
                is TransportMode.BLEOnly,
                is TransportMode.BLEWeakReference,
                is TransportMode.Seamless.PreferBLE -> {
                    val executors = slots.map {
                        Injector.appEntryPoint.scheduleCoreExecutorFactory().create(
                            executorType = ExecutorType.LoadIntentCommit.Schedule(
                                innerCredential = ScheduleCredential(
                                    managedUser.userID,
                                    lock.id,
                                    it,
                                    null,
                                    oldUserSchedule
                                ),
                                lock = lock,
                                transportMode = TransportMode.Seamless.PreferConnect(lockConnection),
                                userId = managedUser.userID,
                                slot = it,
                                schedule = newUserSchedule
                            )
                        )
                    }
                    useCaseManager.executeList(executors)
                }

                is TransportMode.Seamless.PreferConnect,
                is TransportMode.ConnectOnly -> {
                    // Connect-based modes send one executor with slot -1 in both the credential
                    // and the executor, so the collected slots are not used on this path.
                    val executor =
                        Injector.appEntryPoint.scheduleCoreExecutorFactory().create(
                            executorType = ExecutorType.LoadIntentCommit.Schedule(
                                innerCredential = ScheduleCredential(
                                    managedUser.userID,
                                    lock.id,
                                    -1,
                                    null,
                                    oldUserSchedule
                                ),
                                lock = lock,
                                transportMode = TransportMode.Seamless.PreferConnect(lockConnection),
                                userId = managedUser.userID,
                                slot = -1,
                                schedule = newUserSchedule
                            )
                        )
                    useCaseManager.execute(executor)
                }
            }
            // A failed schedule write ends the method before the PIN is touched.
            if (intentHandleResult is AuResult.Failure) {
                logger.error("Update user schedule list fail due to error ${intentHandleResult.error.message} ")
                return AuResult.Failure(intentHandleResult.error)
            }

            // The PIN's own schedule is then rewritten on a copy, with the unmodified PIN as
            // originalCredential. A failure here is only logged, and the method still returns
            // Success.
            entryCode?.let {
                val credential = Credential.copyCredential(it)
                credential.schedule = newUserSchedule
                val result = EntryCodeSequenceDriverV2.Builder()
                    .push(
                        credential,
                        lock,
                        it.user,
                        TransportMode.Seamless.PreferConnect(lockConnection),
                        originalCredential = it
                    )
                    .execute()
                if (result is AuResult.Failure) {
                    logger.error("update pin-code schedule failed")
                }
            }
            logger.debug("Update Per User Schedule Success")
            return AuResult.Success(Unit)

        }
        // The keypad path needs at least one code kind; with neither, there is nothing to resync
        // and the result is Success. The associated PIN is looked up only after this check passes.
        if (!lock.supportsEntryCodes() && !lock.supportsInsideDoorPinCredentials()) {
            return AuResult.Success(Unit)
        }
        // Each code kind below is looked up separately. If present, it is copied, given
        // newUserSchedule, and pushed through its own sequence-driver run. The three runs happen
        // one after another, and all of them run before any result is checked.
        val associatedPinCode = lock.getCredential(
            managedUser,
            allCredentials.filter { it.type == CredentialType.ASSOCIATED_PIN }
        )
        val syncAssociatedPinResult = if (associatedPinCode != null) {
            val realAssociatedPinCredential = Credential.copyCredential(associatedPinCode)
            realAssociatedPinCredential.schedule = newUserSchedule
            EntryCodeSequenceDriverV2.Builder()
                .push(
                    update = realAssociatedPinCredential,
                    lock = lock,
                    user = associatedPinCode.user,
                    TransportMode.Seamless.PreferConnect(lockConnection),
                    originalCredential = associatedPinCode
                )
                .execute()
        } else {
            AuResult.Success(Unit)
        }

        val pinCode = lock.getCredential(
            managedUser,
            allCredentials.filter { it.type == CredentialType.PIN }
        )
        val syncPinResult = if (pinCode != null) {
            val realPinCredential = Credential.copyCredential(pinCode)
            realPinCredential.schedule = newUserSchedule
            EntryCodeSequenceDriverV2.Builder()
                .push(
                    update = realPinCredential,
                    lock = lock,
                    user = pinCode.user,
                    TransportMode.Seamless.PreferConnect(lockConnection),
                    originalCredential = pinCode
                )
                .execute()
        } else {
            AuResult.Success(Unit)
        }

        // For inside door pin code, should subtle different params.
        val insidePinCode =
            lock.getCredential(
                managedUser,
                allCredentials.filter { it.type == CredentialType.INSIDE_DOOR_PIN }
            )
        val insideDoorSyncResult: AuResult<Unit> =
            if (insidePinCode == null) {
                AuResult.Success(Unit)
            } else {
                val fakeInsidePinCredential = Credential.copyCredential(insidePinCode)
                fakeInsidePinCredential.schedule = newUserSchedule
                EntryCodeSequenceDriverV2.Builder()
                    .push(
                        fakeInsidePinCredential,
                        lock,
                        insidePinCode.user,
                        TransportMode.Seamless.PreferConnect(lockConnection),
                        originalCredential = insidePinCode
                    )
                    .execute()
            }

        // Failures are reported in a fixed priority: associated PIN, then PIN, then the
        // inside-door code. For example, if the PIN and inside-door runs both fail, the PIN
        // failure is returned.
        if (syncAssociatedPinResult is AuResult.Failure) {
            logger.error("sync associated pin fail, error info is ", syncAssociatedPinResult)
            return syncAssociatedPinResult
        }
        if (syncPinResult is AuResult.Failure) {
            logger.error("sync entry code fail, error info is ", syncPinResult)
            return syncPinResult
        }
        if (insideDoorSyncResult is AuResult.Failure) {
            logger.error("sync handle code fail, error info is ", insideDoorSyncResult)
            return insideDoorSyncResult
        }
        // Reached only when each of the three runs succeeded or had no code to update.
        return AuResult.Success(Unit)
    }

}
