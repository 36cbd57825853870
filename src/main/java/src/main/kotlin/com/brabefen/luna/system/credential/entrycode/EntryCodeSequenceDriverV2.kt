/*
 * Builds metrics about entry-code credential operations on a lock and submits them as JSON to the
 * background work submitter. The driver holds per-sequence transport state: whether BLE was used
 * and which transport mode was chosen. Only the driver can set these fields, while the nested
 * Builder reads them when it fills bridge-operation or credential metric models. Each report
 * method awaits the lock's current entry code for the user and credential type to get the starting
 * state. It pairs that with the target credential's aimed state and derives success from whether
 * the AuResult is a Success.
 */
package com.brabefen.luna.system.credential.entrycode

import biweekly.util.ListMultimap
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.ui.settings.accessManagement.kibana.BridgeOperationMetrics
import com.brabefen.luna.ui.settings.accessManagement.kibana.BridgeOperationMetricsModel
import com.brabefen.luna.ui.settings.accessManagement.kibana.CredentialMetrics
import com.brabefen.luna.ui.settings.accessManagement.kibana.CredentialMetricsModel
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.rx2.awaitSingleOrNull
import java.util.Deque

/**
 * Takes the lock, repositories, API and stream clients, transport-mode chooser, BLE flag and a
 * shared queue of credential command pairs. user and defaultTransportMode are vars, so the driver
 * can reassign them after construction.
 */
class EntryCodeSequenceDriverV2 internal constructor(
    private var user: EntryCodeUser,
    private var defaultTransportMode: TransportMode,
    private val lock: Lock,
    private val credentialRepository: CredentialRepository,
    private val apiClient: BrabeFenAPIClientWrapper,
    private val dataStreamMediator: RxDataStreamMediator,
    private val chooseTransportModeUseCase: ChooseTransportModeForLockUseCase,
    private val bleEnabled: Boolean,
    private val commandQueue: Deque<CredentialCommandPair>
) {
    private var active: Boolean = false
    private var currentCredential: Credential? = null
    private var credentialsByState: ListMultimap<EntryCodeState, Credential>? = null
    /**
     * Defaults to false, so a report made before this is set records isBridgeMode as true.
     */
    var usedBleTransportMode: Boolean = false
        private set
    /**
     * Stays null until a mode is chosen; while it is null, the credential reports send null for
     * bleConnected and bridgeConnected.
     */
    var transportMode: TransportMode? = null
        private set

    // Reports bridge operations and credential metrics to the work request submitter.
    class Builder {
        /**
         * Builder is a nested class, not an inner one, so each report method is passed the driver
         * explicitly.
         */
        var operations: MutableList<EntryCodeOperation> = mutableListOf()

        /**
         * Suspends while awaiting the lock's entry-code lookup, so it must run inside a coroutine.
         */
        suspend fun reportBridgeOperation(op: EntryCodeOperation, sequence: EntryCodeSequenceDriverV2, result: AuResult<Unit>)  {
            // With no op user, the starting state falls back to NONE and the role to UNKNOWN. An
            // entry code that is found but has no state also yields NONE.
            val model = BridgeOperationMetricsModel(
                    deviceType = op.lock.deviceType.toString(),
                    deviceSerial = op.lock.serial,
                    credentialType = op.target.type.name,
                    credentialStartingState = op.user?.let { opUser -> op.lock.getEntryCode(User(opUser), op.target.type).awaitSingleOrNull()?.state?.name } ?: "NONE",
                    credentialAimState = op.target.state?.toString() ?: "NONE",
                    userRole = op.user?.let { opUser -> User(opUser).userRoleForLock(op.lock)?.name } ?: "UNKNOWN",
                    success = result is AuResult.Success,
                    bridgeAvailable = AppFeaturesModel.enableCheckForBridgeIsOnline(),
                    hyperbridgeEnabled = op.lock.bridge?.isHyperbridgeEnabled() == true,
                    isBridgeMode = !sequence.usedBleTransportMode
            )
            // Submission happens only after every awaited lookup has finished, so the queued JSON
            // holds the complete model.
            WorkRequestSubmitter.submit(BridgeOperationMetrics(model).json())
        }

        /**
         * Unlike the operation-based variant, the user here is non-null, so the role and starting
         * values are always looked up.
         */
        suspend fun reportCredentialMetrics(target: Credential, lock: Lock, user: EntryCodeUser, sequence: EntryCodeSequenceDriverV2, result: AuResult<Unit>) {
            // getEntryCode is awaited twice, once for state and once for schedule. When no entry
            // code exists, the safe call yields null and toString renders the starting schedule as
            // the text null.
            val model = CredentialMetricsModel(
                    credentialType = target.type.name,
                    credentialStartingState = lock.getEntryCode(User(user), target.type).awaitSingleOrNull()?.state?.name ?: "NONE",
                    credentialAimState = target.state?.name ?: "NONE",
                    deviceType = lock.deviceType.toString(),
                    deviceSerial = lock.serial,
                    bleConnected = sequence.transportMode?.isBleTransportMode(),
                    bridgeConnected = sequence.transportMode?.isConnectTransport(),
                    success = result is AuResult.Success,
                    userRole = User(user).userRoleForLock(lock)?.toString(),
                    startingSchedule = lock.getEntryCode(User(user), target.type).awaitSingleOrNull()?.schedule.toString(),
                    aimSchedule = target.schedule.toString(),
                    supportsSchedulePerUser = lock.supportsSchedulePerUser()
            )
            WorkRequestSubmitter.submit(CredentialMetrics(model).json())
        }

        /**
         * Same credential model as above, but lock, user and target are taken from the operation,
         * and its user may be null.
         */
        suspend fun reportOperationCredentialMetrics(op: EntryCodeOperation, sequence: EntryCodeSequenceDriverV2, result: AuResult<Unit>) {
            // A null op user gives NONE for the starting state, UNKNOWN for the role and an empty
            // string for the starting schedule. The aimed state uses toString here, whereas
            // reportCredentialMetrics uses the enum name.
            val model = CredentialMetricsModel(
                    credentialType = op.target.type.name,
                    credentialStartingState = op.user?.let { opUser -> op.lock.getEntryCode(User(opUser), op.target.type).awaitSingleOrNull()?.state?.name } ?: "NONE",
                    credentialAimState = op.target.state?.toString() ?: "NONE",
                    deviceType = op.lock.deviceType.toString(),
                    deviceSerial = op.lock.serial,
                    bleConnected = sequence.transportMode?.isBleTransportMode(),
                    bridgeConnected = sequence.transportMode?.isConnectTransport(),
                    success = result is AuResult.Success,
                    userRole = op.user?.let { opUser -> User(opUser).userRoleForLock(op.lock)?.name } ?: "UNKNOWN",
                    startingSchedule = op.user?.let { opUser -> op.lock.getEntryCode(User(opUser), op.target.type).awaitSingleOrNull()?.schedule.toString() } ?: "",
                    aimSchedule = op.target.schedule.toString(),
                    supportsSchedulePerUser = op.lock.supportsSchedulePerUser()
            )
            // Sent as the same CredentialMetrics JSON type as reportCredentialMetrics, so
            // consumers receive both in one shape.
            WorkRequestSubmitter.submit(CredentialMetrics(model).json())
        }
    }
}
