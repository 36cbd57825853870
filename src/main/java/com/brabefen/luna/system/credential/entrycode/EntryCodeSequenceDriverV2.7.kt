package com.brabefen.luna.system.credential.entrycode

import com.brabefen.luna.Injector
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.StateCommand
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import kotlinx.coroutines.delay
import org.slf4j.LoggerFactory
import java.util.Deque

// Drives the queued entry code commands for one lock and user.
internal class EntryCodeSequenceDriverV2 constructor(
    private val dataStreamMediator: RxDataStreamMediator,
    private val chooseTransportModeUseCase: ChooseTransportModeForLockUseCase,
    private val credentialRepository: CredentialRepository,
    private val apiClient: BrabeFenAPIClientWrapper,
    private val lock: Lock,
    private var user: EntryCodeUser,
    private val commandQueue: Deque<CredentialCommandPair>,
    private val bleEnabled: Boolean,
    private var defaultTransportMode: TransportMode,
) {
    internal class Builder {
        private var operations = mutableListOf<EntryCodeOperation>()

        // Runs each operation in order with its own driver, closing the previous BLE
        // connection when the lock changes, and reports the outcome.
        suspend fun execute(
            syncEntryCodes: Boolean,
            logBridgeOperationEvent: Boolean,
            hideActivityLog: Boolean
        ): AuResult<Unit> {
            if (operations.isEmpty()) {
                return AuResult.Success(Unit)
            }
            var beforeDriver: EntryCodeSequenceDriverV2? = null
            var firstRun = true
            var lastResult: AuResult<Unit>? = null
            operations.forEach {
                // A BLE connection stays open while consecutive operations target the same lock,
                // so the next driver can reuse it. It is closed only when the lock changes.
                // BLEWeakReference connections are never closed here.
                beforeDriver?.let { beforeDriver ->
                    when (val driverTransportMode = beforeDriver.defaultTransportMode) {
                        is TransportMode.Seamless.PreferBLE,
                        is TransportMode.BLEOnly,
                        is TransportMode.BLEWeakReference -> {
                            // need close ble if lock changed
                            if (beforeDriver.lock == it.lock) {
                                logger.debug("same lock, use before connection")
                            } else {
                                when (driverTransportMode) {
                                    is TransportMode.Seamless.PreferBLE -> driverTransportMode.bleConnection.close() // close before ble connection
                                    is TransportMode.BLEOnly -> driverTransportMode.bleConnection.close() // close before ble connection
                                    else -> logger.debug("do not need close ble connection")
                                }
                                beforeDriver.let { driver ->
                                    if (driver.usedBleTransportMode) { // wait after closing a used BLE connection
                                        // The pause only follows a connection that was actually
                                        // used, giving the lock time to drop it before the next
                                        // driver connects.
                                        delay(1000)
                                    }
                                }
                            }
                        }

                        else -> {
                            logger.debug("un-support TransportMode")
                        }
                    }
                }
                // Each operation gets a new driver. Only `beforeDriver` is kept, so the post-loop
                // steps act on the last driver alone.
                val driver = Injector.appEntryPoint.entryCodeSequenceDriverV2Factory().create(
                    lock = it.lock,
                    user = it.target.user,
                    commands = it.commands,
                    lockSyncRequired = it.lockSyncRequired,
                    defaultTransportMode = it.mode,
                )
                beforeDriver = driver
                if (firstRun) {
                    // Logs are drained once per execute, through the first driver only.
                    driver.drainLogsFromLock()
                    firstRun = false
                }

                // `peek` does not remove the command. Only the head command picks the action for
                // this operation.
                val pair = it.commands.peek()
                if (pair == null) {
                    logger.debug("command is null")
                } else {
                    when (pair.command) {
                        StateCommand.NO_OP -> logger.debug("no need do job for NO_OP")
                        StateCommand.LOAD -> lastResult = driver.create(it.target)
                        StateCommand.ENABLE -> lastResult = driver.enable(it.target)
                        StateCommand.DISABLE -> lastResult = driver.disable(it.target)
                        StateCommand.UPDATE -> lastResult = driver.update(it.target)
                        StateCommand.DELETE -> lastResult = driver.delete(it.target, hideActivityLog)
                        StateCommand.LOAD_EXISTING -> lastResult = driver.loadExisting(it.mode, it.target, hideActivityLog)
                        else -> {}
                    }
                }

                // `lastResult` carries over between iterations. A NO_OP, an empty queue or an
                // unmatched command leaves the previous operation's result in place, or null if
                // none ran yet.
                val result = lastResult
                if (result is AuResult.Failure) {
                    if (logBridgeOperationEvent) {
                        reportBridgeOperation(it, driver, result)
                    }
                    reportOperationCredentialMetrics(it, driver, result)
                    logger.error("execute got error ${result.error.message}")
                    // On the first failure, the later operations, the sync and the final BLE close
                    // below are all skipped.
                    return result
                }
            }
            if (syncEntryCodes) {
                logger.info("syncRemaining")
                // Only the last driver syncs the remaining entry codes.
                beforeDriver?.syncRemaining()
            }
            // `operations` is non-empty at this point, so the fallback return is not expected to
            // be taken.
            val driver = beforeDriver ?: return AuResult.Success(Unit)
            when (val driverTransportMode = driver.defaultTransportMode) {
                is TransportMode.Seamless.PreferBLE -> driverTransportMode.bleConnection.close() // close before ble connection
                is TransportMode.BLEOnly -> driverTransportMode.bleConnection.close() // close final ble connection
                else -> logger.debug("do not need close ble connection")
            }

            driver.let { driver ->
                if (driver.usedBleTransportMode) { // wait after closing a used BLE connection
                    delay(1000)
                }
            }
            // Metrics are sent only when the last driver holds a credential. `lastResult` may
            // still be null if every command was NO_OP.
            val credential = driver.currentCredential ?: return AuResult.Success(Unit)
            if (logBridgeOperationEvent) submitMetrics(credential, driver.lock, driver.user, driver, lastResult)
            reportCredentialMetrics(credential, driver.lock, driver.user, driver, lastResult)
            // Success is returned even when no command produced a result.
            return AuResult.Success(Unit)
        }
    }

    private var currentCredential: Credential? = null
    private var active: Boolean = false
    private var finishedAll: Boolean = false

    companion object {
        private val logger = LoggerFactory.getLogger(EntryCodeSequenceDriverV2::class.java)
    }
}
