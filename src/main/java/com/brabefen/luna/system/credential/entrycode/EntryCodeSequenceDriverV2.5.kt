package com.brabefen.luna.system.credential.entrycode

import com.brabefen.luna.Injector
import com.brabefen.luna.model.CredentialSyncDataChannel
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.credential.SyncRequestResult
import com.brabefen.luna.model.credential.schedule.ScheduleCredential
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.system.credential.ChooseTransportModeForLockUseCase
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.StateCommand
import com.brabefen.luna.system.credential.core.ExecutorType
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.KTLOG
import com.brabefen.luna.utils.rx.RetryWithDelay
import com.quabevan.util.orDefault
import io.reactivex.Completable
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await
import org.slf4j.LoggerFactory
import java.util.Deque
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

class EntryCodeSequenceDriverV2 constructor(
    private val lock: Lock,
    private var user: EntryCodeUser,
    private val credentialRepository: CredentialRepository,
    private val apiClient: BrabeFenAPIClientWrapper,
    private val dataStreamMediator: RxDataStreamMediator,
    private val commandQueue: Deque<CredentialCommandPair>,
    private val chooseTransportModeUseCase: ChooseTransportModeForLockUseCase,
    private val bleEnabled: Boolean,
    defaultTransportMode: TransportMode
    ){

    companion object {
        private val logger = LoggerFactory.getLogger(EntryCodeSequenceDriverV2::class.java)
    }

    /**
     * Error codes carried by EntryCodeSyncException from commitEntryCode.
     */
    object EntryCodeSync {
        const val LOCK_CLEAR_FAILED = 2
        const val MASTER_CODE_ERROR = 3
    }

    private var transportMode = defaultTransportMode
    private var lastTransportMode: TransportMode? = null
    private var currentCredential: Credential? = null
    private var active = false

    suspend fun commitSchedule(entryCode: Credential?): AuResult<Boolean> {
        // Locks without per-user schedules get no command and report success.
        return if(lock.supportsSchedulePerUser()){
            when {
                entryCode != null -> {
                    val executor = Injector.getAppEntryPoint().scheduleCoreExecutorFactory().create(
                        ExecutorType.LoadIntentCommit.Schedule(
                        credential =  ScheduleCredential(
                            entryCode.user.userId,
                            lock.id,
                            entryCode.slot,
                            null,
                            entryCode.schedule
                            ),
                            lock = lock,
                            mode = transportMode,
                            userId = entryCode.user.userId,
                            slot = entryCode.slot,
                            schedule = entryCode.schedule
                        )
                    )
                     val em = Injector.getAppEntryPoint().executorManagerFactory().create(lock)
                    return em.execute(executor)
                }
               else -> {
                    // A null code is returned as a Failure rather than thrown.
                    return AuResult.Failure(IllegalArgumentException("the entryCode is null"))
                }
            }

        } else AuResult.Success(true)

    }
    suspend fun commitEntryCode(targetCode: Credential?, command: StateCommand?): AuResult<Unit> {
        // A null target falls back to the PIN type code.
        val typeCode = getCredentialTypeCode(targetCode?.type ?: CredentialType.PIN)
        val completables = mutableListOf<Completable>().apply {

            // always clear the target slot
            add(lock.removeKeyCode(targetCode, typeCode).doOnComplete{
                logRemoved(targetCode)
            })

            when (command) {
                StateCommand.ADD_OR_UPDATE, StateCommand.LOAD, StateCommand.SWITCH -> {
                    add(lock.sendSetKeyCode(targetCode, typeCode).retryWhen(
                            RetryWithDelay(attempts = 2, retryDelayMills = 1, TimeUnit.SECONDS)).doOnComplete {
                        logAdded(targetCode)
                    })
                }
                else -> {
                    // Other commands only clear the slot, with nothing written back.
                    logger.info("sendEntryCodeOverBLE ")

                }
            }
        }
        return try {
            // Runs removal then set strictly in order. retry(1) resubscribes the whole chain, so
            // one failure repeats the removal too. The set step also has its own RetryWithDelay of
            // 2 attempts with a 1-second delay.
            Completable.concat(completables).retry(1).await()
            return AuResult.Success(Unit)
        } catch (throwable: Throwable) {
            logger.error(throwable.message)
            var message = "error committing code"

            val code = when {
                // Only an error message containing KEYCODE_EXISTING_KEY maps to MASTER_CODE_ERROR.
                // Every other failure, including a failed set, is reported as LOCK_CLEAR_FAILED.
                throwable.message?.contains("KEYCODE_EXISTING_KEY") == true -> {
                    message = "master key error"
                    EntryCodeSync.MASTER_CODE_ERROR
                }
                else -> EntryCodeSync.LOCK_CLEAR_FAILED
            }
            return AuResult.Failure(EntryCodeSyncException(message, code))
        }
    }

    suspend fun syncWithRetry(hideActivityLog: Boolean): AuResult<Unit> {
        var attempts = 0
        var initialDelay = 2_000L;
        val maxAttempts  = 3;
        var lastError: Exception? = null;
        var execResult: AuResult<SyncRequestResult>? = null
        // failed results and errors are retried with a fixed delay; cancellation and interruption are rethrown
        while (attempts < maxAttempts) {
            try {
                execResult = apiClient.syncRemoteCredentialsResult(lockId = lock.id, hideActivityLog = hideActivityLog)
                if (execResult !is AuResult.Failure) break
                attempts++
                if (attempts < maxAttempts && initialDelay > 0) {
                    kotlinx.coroutines.delay(initialDelay)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: InterruptedException) {
                throw e
            } catch (e: Exception) {
                KTLOG.warn("Execution Failed", e)
                lastError = e;
                attempts++;
                if (attempts < maxAttempts && initialDelay > 0) {
                    kotlinx.coroutines.delay(initialDelay);
                }
            }
        }

        // Null only when every attempt threw. If an earlier attempt returned a Failure and a later
        // one threw, that Failure is returned and the thrown error is dropped.
        if(execResult == null){
            throw lastError.orDefault("Execution failed after $maxAttempts attempts")
        }

        return when (execResult) {
            is AuResult.Success -> CredentialSyncDataChannel.checkSyncResult(dataStreamMediator, execResult.value)
            is AuResult.Failure -> execResult
        }
    }
}
