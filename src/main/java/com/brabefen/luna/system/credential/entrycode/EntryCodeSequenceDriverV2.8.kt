package com.brabefen.luna.system.credential.entrycode

import biweekly.util.ListMultimap
import com.brabefen.luna.ble2.ManagedLockConnection
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.network.dataStream.RxDataStreamMediator
import com.brabefen.luna.repository.CredentialRepository
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Deque

/**
 * Both Rx wrappers cast a failure to a differently typed AuResult; this keeps that cast from
 * raising a warning.
 */
@Suppress("USELESS_CAST")
class EntryCodeSequenceDriverV2 @AssistedInject constructor(
    @Assisted private val lock: Lock,
    @Assisted private val user: EntryCodeUser,
    @Assisted private val commands: Deque<CredentialCommandPair>,
    @Assisted("lockSyncRequired") private val lockSyncRequired: Boolean,
    @Assisted private val requestedTransportMode: TransportMode,
    val rxDataStreamMediator: RxDataStreamMediator,
    val credentialRepository: CredentialRepository,
) {
    companion object {
        private val logger: Logger = LoggerFactory.getLogger("EntryCodesDriverV2")
    }

    /**
     * Collects operations and runs them. This is a nested class, not an inner one, so it never
     * reads the driver's lock, user or commands; it has only the arguments passed to each call.
     */
    class Builder {
        private var operations = mutableListOf<EntryCodeOperation>()

        /**
         * this only for exist java file Rx flow
         */
        @Deprecated("this only for exist java file Rx flow")
        fun executeRx(
            sync: Boolean,
        ): Single<AuResult<Boolean>> = rxSingle {
            when (val result = execute(sync = sync)) {
                is AuResult.Success -> AuResult.Success(true)
                is AuResult.Failure -> {
                    logger.error("executeRx got error ${result.error.message}")
                    // Only success is mapped to true. A failure is passed on with its error as it
                    // was.
                    result as AuResult<Boolean>
                }
            }

        }


        fun hasElements() = operations.isNotEmpty()

        suspend fun loadUnityCodesAndExecute(
            codes: ListMultimap<EntryCodeState, Credential>,
            lock: Lock,
            managedLockConnection: ManagedLockConnection,
        ): AuResult<Unit> {
            logger.debug("Syncing ${codes[EntryCodeState.LOADED].size} codes from server->Unity")

            // Only LOADED codes are used. A code whose operation can't be built is logged and
            // skipped rather than failing the batch, and each success may give several operations,
            // so the lists are flattened.
            val list = codes[EntryCodeState.LOADED].mapNotNull {
                when (val result = EntryCodeOperation.createUnityOperation(
                    it,
                    lock,
                    TransportMode.BLEOnly(managedLockConnection)
                )) {
                    is AuResult.Success -> {
                        result.value
                    }

                    is AuResult.Failure -> {
                        logger.warn(result.error.message)
                        null
                    }
                }
            }.flatten()
            // This replaces, rather than adds to, anything queued earlier through push.
            operations = list.toMutableList()
            return execute(fetch = false)
        }

        /**
         * this only for exist java file Rx flow
         */
        @Deprecated("this only for exist java file Rx flow")
        fun loadUnityCodesAndExecuteRx(
            codes: ListMultimap<EntryCodeState, Credential>,
            lock: Lock,
            managedLockConnection: ManagedLockConnection,
        ): Single<AuResult<Boolean>> = rxSingle {
            val result = loadUnityCodesAndExecute(codes, lock, managedLockConnection)
            when (result) {
                is AuResult.Success -> AuResult.Success(true)
                is AuResult.Failure -> {
                    logger.error("loadUnityCodesAndExecuteRx got error ${result.error.message}")
                    result as AuResult<Boolean>
                }
            }
        }

        fun push(
            update: Credential,
            lock: Lock,
            user: EntryCodeUser,
            transportMode: TransportMode,
            originalCredential: Credential?,
        ): Builder {
            // If this fails, nothing is added and the error is thrown to the caller instead of
            // being returned as an AuResult.
            when (val result =
                EntryCodeOperation.createStandardOperation(
                    originalCredential,
                    update,
                    lock,
                    user,
                    transportMode,
                )) {
                is AuResult.Success -> {
                    operations.addAll(result.value)
                }

                is AuResult.Failure -> {
                    logger.error("fail to add new value to this builder, got error ${result.error.message}")
                    throw result.error
                }
            }
            return this
        }

        suspend fun syncCodesAndExecute(
            preExistingCodes: List<Credential>,
            lock: Lock,
            user: EntryCodeUser?,
            mode: TransportMode,
        ): AuResult<Unit> {
            logger.debug("Syncing ${operations.size} entry codes from server->lock")
            // This local list hides the field. The log above still counts the field's operations
            // queued before this call, not the codes about to be synced.
            val operations = mutableListOf<EntryCodeOperation>()
            preExistingCodes.forEach {
                // Only codes in one of these five pending states get an operation. Codes in any
                // other state are skipped.
                when (it.state) {
                    EntryCodeState.CREATED,
                    EntryCodeState.UPDATING,
                    EntryCodeState.DELETING,
                    EntryCodeState.DISABLING,
                    EntryCodeState.ENABLING -> {
                        // the new credential we need sync
                    }

                    else -> {
                        //need no sync
                        logger.debug("the credential state no need sync")
                        // This returns from the lambda only, so the loop moves on to the next
                        // code.
                        return@forEach
                    }
                }
                when (val result = EntryCodeOperation.createSyncOperation(
                    it,
                    lock,
                    user,
                    mode,
                )) {
                    is AuResult.Success -> {
                        operations.add(result.value)
                    }

                    is AuResult.Failure -> {
                        // A code whose operation can't be built is dropped, and the remaining
                        // codes are still synced.
                        logger.warn("can not create a operation for this entry code")
                    }
                }
            }
            // The field is replaced only after every code has been checked, so operations queued
            // earlier through push are discarded.
            this.operations = operations
            return execute(fetch = false)
        }

        /**
         * this only for exist java file Rx flow
         */
        @Deprecated("this only for exist java file Rx flow")
        fun syncCodesAndExecuteRx(
            preExistingCodes: List<Credential>,
            lock: Lock,
            user: EntryCodeUser?,
            mode: TransportMode,
        ): Single<AuResult<Unit>> = rxSingle {
            when (val result = syncCodesAndExecute(
                preExistingCodes,
                lock,
                user,
                mode
            )) {
                is AuResult.Success -> AuResult.Success(Unit)
                is AuResult.Failure -> result
            }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(
            lock: Lock,
            user: EntryCodeUser,
            commands: Deque<CredentialCommandPair>,
            @Assisted("lockSyncRequired") lockSyncRequired: Boolean,
            requestedTransportMode: TransportMode,
        ): EntryCodeSequenceDriverV2
    }

}
