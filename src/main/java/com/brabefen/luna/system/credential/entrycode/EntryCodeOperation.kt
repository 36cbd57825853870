/*
 * Translates changes to entry-code credentials into ordered lists of lock command operations.
 * createStandardOperation compares an original and an updated credential. It emits a direct
 * transition, a schedule rewrite, or a confirm-then-move pair, or it hands off to
 * createUpdateOperations, which deletes the old code and loads the new one. Command queues come
 * either from the createCommandPairs transition table or straight from the CredentialCommandPair
 * presets, and isLockSyncRequired sets each operation's sync flag. createCommandPairs reports an
 * unknown transition as an IllegalArgumentException, which the builders turn into a Failure
 * result.
 */
package com.brabefen.luna.system.credential.entrycode

import androidx.annotation.Size
import androidx.annotation.VisibleForTesting
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.Credential
import com.brabefen.luna.model.entrycode.EntryCodeState
import com.brabefen.luna.model.entrycode.EntryCodeUser
import com.brabefen.luna.system.credential.CredentialCommandPair
import com.brabefen.luna.system.credential.StateCommand
import com.brabefen.luna.system.credential.StateCommandAction
import com.brabefen.luna.system.credential.transportMode.TransportMode
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.AuResult.Failure
import com.brabefen.luna.utils.AuResult.Success
import com.google.common.base.Objects
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * One unit of work against a lock: the queue of command pairs to send for target, with the
 * lockSyncRequired flag that the builders compute or set. The generated equals compares commands
 * with java.util.ArrayDeque's identity-based equals, because ArrayDeque does not override equals,
 * so two operations with identical queue contents are still unequal.
 */
data class EntryCodeOperation(val commands: ArrayDeque<CredentialCommandPair>,
                              val target: Credential,
                              val lock: Lock,
                              val user: EntryCodeUser?,
                              val lockSyncRequired: Boolean,
                              val mode: TransportMode) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(EntryCodeOperation::class.java)
        /**
         * Slot value that createUpdateOperations assigns to the updated credential before building
         * its LOAD operation.
         */
        const val INIT_SLOT = -1

        /**
         * Used when the original entry code can't simply be updated in place:
         * 1. the original code is removed (confirming UPDATING -> LOADED first when needed)
         * 2. the updated code is loaded into a new slot
         * 3. if possible, the updated code is moved on to its target state
         */
        @Size(max = 4, min = 1)
        fun createUpdateOperations(lock: Lock, updated: Credential, originalState: EntryCodeState?, original: Credential,
                                   entryCodeUser: EntryCodeUser?, mode: TransportMode, updatedState: EntryCodeState?): AuResult<List<EntryCodeOperation>> {
            // Every createCommandPairs call in steps 1 and 2 sits inside this try. A null
            // originalState, for example, reaches null->DELETING, which the table rejects, and the
            // method returns Failure instead of throwing.
            return try {
                val confirmOp: EntryCodeOperation?
                val deleteLoadedOp: EntryCodeOperation?
                val deleteOp: EntryCodeOperation?
                //step 1
                if (originalState == EntryCodeState.UPDATING) {
                    // The UPDATING branch of createCommandPairs ignores its target and always
                    // returns a single UPDATE COMMIT. Deletion therefore takes two operations:
                    // confirm UPDATING->LOADED, then LOADED->DELETING, which yields the DELETE
                    // presets.
                    confirmOp = EntryCodeOperation(createCommandPairs(originalState, EntryCodeState.LOADED),
                            original, lock, entryCodeUser, true, mode)
                    deleteLoadedOp = EntryCodeOperation(createCommandPairs(EntryCodeState.LOADED, EntryCodeState.DELETING),
                            original, lock, entryCodeUser, true, mode)
                    deleteOp = null
                } else {
                    // For any other original state the table gives the delete directly.
                    // LOADED->DELETING and DISABLED->DELETING yield the DELETE presets, and
                    // CREATED->DELETING yields a single DELETE COMMIT. All delete operations
                    // target the original credential with sync set to true.
                    deleteOp = EntryCodeOperation(createCommandPairs(originalState, EntryCodeState.DELETING),
                            original, lock, entryCodeUser, true, mode)
                    deleteLoadedOp = null
                    confirmOp = null
                }
                //step 2
                updated.slot = INIT_SLOT
                // null->LOADED returns a fresh copy of the LOAD presets. This operation always
                // targets the updated credential and always requires sync.
                val loadOp = EntryCodeOperation(createCommandPairs(null, EntryCodeState.LOADED),
                        updated, lock, entryCodeUser, true, mode)
                //step 3
                var updateSyncRequired = false
                var updatedCommands: ArrayDeque<CredentialCommandPair>? = null
                if (updatedState != null) {
                    // A DELETING target needs no new code, so only the delete steps from step 1
                    // are returned: two operations for an UPDATING original, otherwise one. The
                    // load operation built above is dropped.
                    if (updatedState == EntryCodeState.DELETING) {
                        if (originalState == EntryCodeState.UPDATING) {
                            if (confirmOp != null && deleteLoadedOp != null) {
                                return Success(arrayListOf(confirmOp, deleteLoadedOp))
                            }
                        } else if (deleteOp != null) {
                            return Success(arrayListOf(deleteOp))
                        }
                    }
                    // A pending target is mapped to its completed state when one exists; otherwise
                    // the target is used as given.
                    val lastState = EntryCodeState.asCompletedState(updatedState) ?: updatedState
                    // isLockSyncRequired returns true for every transition out of LOADED, so this
                    // flag is always true once computed.
                    updateSyncRequired = isLockSyncRequired(EntryCodeState.LOADED, lastState)
                    // createCommandPairs(LOADED, x) only accepts DISABLING, DISABLED, UPDATING and
                    // DELETING. A lastState of LOADED throws here, the exception is swallowed, and
                    // updatedCommands stays null, so no final operation is added.
                    try {
                        updatedCommands = createCommandPairs(EntryCodeState.LOADED, lastState)
                    } catch (e: IllegalArgumentException) {
                        logger.info("this last step no need createCommandPairs ")
                    }
                }
                // An UPDATING original yields confirm, delete, load and an optional final step,
                // giving three or four operations. Any other original yields delete, load and an
                // optional final step, giving two or three. The capacity of 3 is only an initial
                // size.
                val ops = ArrayList<EntryCodeOperation>(3)
                if (originalState == EntryCodeState.UPDATING) {
                    if (confirmOp != null) {
                        ops.add(confirmOp)
                    }
                    if (deleteLoadedOp != null) {
                        ops.add(deleteLoadedOp)
                    }
                } else if (deleteOp != null) {
                    ops.add(deleteOp)
                }
                ops.add(loadOp)
                if (updatedCommands != null) {
                    logger.debug("original|update PIN were different;\n creating three operations")
                    ops.add(EntryCodeOperation(updatedCommands, updated, lock, entryCodeUser, updateSyncRequired, mode))
                } else {
                    logger.debug("original|update PIN were different;\n creating two operations")
                }
                Success(ops)

            } catch (e: IllegalArgumentException) {
                logger.error("update operation exception $e")
                Failure(e)
            }
        }

        /**
         * This function was setting how we manage entry code state.
         */
        @Size(max = 3, min = 1)
        @Throws(IllegalArgumentException::class)
        fun createCommandPairs(original: EntryCodeState?, update: EntryCodeState): ArrayDeque<CredentialCommandPair> {
            logger.debug("creating command pairs for: $original->$update")
            // A null original means no code state exists yet. Only CREATED or LOADED (LOAD
            // presets) and DISABLING or DISABLED (DISABLE presets) are accepted here; any other
            // target throws.
            if (original == null) {
                return when (update) {
                    EntryCodeState.CREATED, EntryCodeState.LOADED -> {
                        val loadCommandsPairs = CredentialCommandPair.LOAD
                        // Each call copies the preset into a new deque sized to match, so every
                        // operation owns its own queue rather than the shared preset collection.
                        val commands = ArrayDeque<CredentialCommandPair>(loadCommandsPairs.size)
                        commands.addAll(loadCommandsPairs)
                        commands
                    }
                    EntryCodeState.DISABLING, EntryCodeState.DISABLED -> {
                        val disableCommandsPairs = CredentialCommandPair.DISABLE
                        val commands = ArrayDeque<CredentialCommandPair>(disableCommandsPairs.size)
                        commands.addAll(disableCommandsPairs)
                        commands
                    }
                    else -> {
                        throw IllegalArgumentException("Error - got state: $original|$update, " +
                                "and that does not have a known transition")
                    }
                }
            }

            return when (original) {
                // From CREATED, staying CREATED or moving to LOADED commits the load with a single
                // pair. Moving to DISABLING, DISABLED or DELETING sends a single DELETE COMMIT,
                // and moving to UPDATING or ENABLING sends the full LOAD presets.
                EntryCodeState.CREATED -> {
                    when (update) {
                        EntryCodeState.CREATED, EntryCodeState.LOADED -> {
                            val loadCommand = CredentialCommandPair(StateCommand.LOAD, StateCommandAction.COMMIT)
                            val commands = ArrayDeque<CredentialCommandPair>(1)
                            commands.add(loadCommand)
                            commands
                        }
                        EntryCodeState.DISABLING, EntryCodeState.DISABLED, EntryCodeState.DELETING -> {
                            val deleteCommand = CredentialCommandPair(StateCommand.DELETE, StateCommandAction.COMMIT)
                            val commands = ArrayDeque<CredentialCommandPair>(1)
                            commands.add(deleteCommand)
                            commands
                        }
                        EntryCodeState.UPDATING, EntryCodeState.ENABLING -> {
                            val loadCommandsPairs = CredentialCommandPair.LOAD
                            val commands = ArrayDeque<CredentialCommandPair>(loadCommandsPairs.size)
                            commands.addAll(loadCommandsPairs)
                            commands
                        }
                        else -> {
                            throw java.lang.IllegalArgumentException("Error - got state: $original|$update, " +
                                    "and that does not have a known transition")
                        }
                    }
                }
                // LOADED has no entry for CREATED, LOADED or ENABLING, so LOADED->LOADED throws.
                // createUpdateOperations and the schedule path in createStandardOperation catch
                // that exception to skip their final step.
                EntryCodeState.LOADED -> {
                    when (update) {
                        EntryCodeState.DISABLING, EntryCodeState.DISABLED -> {
                            val disableCommandsPairs = CredentialCommandPair.DISABLE
                            val commands = ArrayDeque<CredentialCommandPair>(disableCommandsPairs.size)
                            commands.addAll(disableCommandsPairs)
                            commands
                        }
                        EntryCodeState.UPDATING -> {
                            val updateCommandsPairs = CredentialCommandPair.UPDATE
                            val commands = ArrayDeque<CredentialCommandPair>(updateCommandsPairs.size)
                            commands.addAll(updateCommandsPairs)
                            commands
                        }
                        EntryCodeState.DELETING -> {
                            val deleteCommandsPairs = CredentialCommandPair.DELETE
                            val commands = ArrayDeque<CredentialCommandPair>(deleteCommandsPairs.size)
                            commands.addAll(deleteCommandsPairs)
                            commands
                        }
                        else -> {
                            throw java.lang.IllegalArgumentException("Error - got state: $original|$update, " +
                                    "and that does not have a known transition")
                        }
                    }
                }
                // A code in DISABLING that is sent back to CREATED, LOADED or UPDATING is loaded
                // again with the LOAD presets.
                EntryCodeState.DISABLING -> {
                    when (update) {
                        EntryCodeState.CREATED, EntryCodeState.LOADED, EntryCodeState.UPDATING -> {
                            val loadCommandPairs = CredentialCommandPair.LOAD
                            val commands = ArrayDeque<CredentialCommandPair>(loadCommandPairs.size)
                            commands.addAll(loadCommandPairs)
                            commands
                        }
                        EntryCodeState.DISABLING -> {
                            val deleteCommand = CredentialCommandPair(StateCommand.DELETE, StateCommandAction.COMMIT)
                            val commands = ArrayDeque<CredentialCommandPair>(1)
                            commands.add(deleteCommand)
                            commands
                        }
                        EntryCodeState.DISABLED -> {
                            val disableCommand = CredentialCommandPair(StateCommand.DISABLE, StateCommandAction.COMMIT)
                            val commands = ArrayDeque<CredentialCommandPair>(1)
                            commands.add(disableCommand)
                            commands
                        }
                        EntryCodeState.ENABLING -> {
                            val enableCommandsPairs = CredentialCommandPair.ENABLE
                            val commands = ArrayDeque<CredentialCommandPair>(enableCommandsPairs.size)
                            commands.addAll(enableCommandsPairs)
                            commands
                        }
                        EntryCodeState.DELETING -> {
                            val deleteCommandsPairs = CredentialCommandPair.DELETE
                            val commands = ArrayDeque<CredentialCommandPair>(deleteCommandsPairs.size)
                            commands.addAll(deleteCommandsPairs)
                            commands
                        }
                        else -> {
                            throw IllegalArgumentException("Error - got state: $original|$update, " +
                                    "and that does not have a known transition")
                        }
                    }
                }
                // From DISABLED, every move back to an active state (CREATED, LOADED, UPDATING,
                // ENABLING) uses the ENABLE presets. DISABLED->DISABLED has no entry and throws.
                EntryCodeState.DISABLED -> {
                    when (update) {
                        EntryCodeState.CREATED, EntryCodeState.LOADED, EntryCodeState.UPDATING, EntryCodeState.ENABLING -> {
                            val enableCommandsPairs = CredentialCommandPair.ENABLE
                            val commands = ArrayDeque<CredentialCommandPair>(enableCommandsPairs.size)
                            commands.addAll(enableCommandsPairs)
                            commands
                        }
                        EntryCodeState.DELETING -> {
                            val deleteCommandsPairs = CredentialCommandPair.DELETE
                            val commands = ArrayDeque<CredentialCommandPair>(deleteCommandsPairs.size)
                            commands.addAll(deleteCommandsPairs)
                            commands
                        }
                        else -> {
                            throw IllegalArgumentException("Error - got state: $original|$update, " +
                                    "and that does not have a known transition")
                        }
                    }
                }
                // The target is not inspected at all. UPDATING->DELETING therefore gives the same
                // single UPDATE COMMIT as UPDATING->LOADED.
                EntryCodeState.UPDATING -> {
                    val updateCommand = CredentialCommandPair(StateCommand.UPDATE, StateCommandAction.COMMIT)
                    val commands = ArrayDeque<CredentialCommandPair>(1)
                    commands.add(updateCommand)
                    commands
                }
                EntryCodeState.ENABLING -> {
                    when (update) {
                        // ENABLING that settles into CREATED or LOADED is confirmed with a single
                        // ENABLE COMMIT.
                        EntryCodeState.CREATED, EntryCodeState.LOADED -> {
                            val enableCommand = CredentialCommandPair(StateCommand.ENABLE, StateCommandAction.COMMIT)
                            val commands = ArrayDeque<CredentialCommandPair>(1)
                            commands.add(enableCommand)
                            commands
                        }
                        EntryCodeState.DISABLING, EntryCodeState.DISABLED -> {
                            val disableCommand = CredentialCommandPair(StateCommand.DELETE, StateCommandAction.COMMIT)
                            val commands = ArrayDeque<CredentialCommandPair>(1)
                            commands.add(disableCommand)
                            commands
                        }
                        EntryCodeState.DELETING -> {
                            val disableCommand = CredentialCommandPair(StateCommand.DISABLE, StateCommandAction.COMMIT)
                            val commands = ArrayDeque<CredentialCommandPair>(1)
                            commands.add(disableCommand)
                            commands
                        }
                        else -> {
                            throw IllegalArgumentException("Error - got state: $original|$update, " +
                                    "and that does not have a known transition")
                        }
                    }
                }
                EntryCodeState.DELETING -> {
                    when (update) {
                        // A code in DELETING that is sent back to CREATED, LOADED or UPDATING is
                        // loaded again with the LOAD presets. DELETING->DELETING commits the
                        // delete with a single pair.
                        EntryCodeState.CREATED, EntryCodeState.LOADED, EntryCodeState.UPDATING -> {
                            val loadCommandsPairs = CredentialCommandPair.LOAD
                            val commands = ArrayDeque<CredentialCommandPair>(loadCommandsPairs.size)
                            commands.addAll(loadCommandsPairs)
                            commands
                        }
                        EntryCodeState.DISABLING, EntryCodeState.DISABLED -> {
                            val disableCommand = CredentialCommandPair(StateCommand.DISABLE, StateCommandAction.COMMIT)
                            val commands = ArrayDeque<CredentialCommandPair>(1)
                            commands.add(disableCommand)
                            commands
                        }
                        EntryCodeState.DELETING -> {
                            val deleteCommand = CredentialCommandPair(StateCommand.DELETE, StateCommandAction.COMMIT)
                            val commands = ArrayDeque<CredentialCommandPair>(1)
                            commands.add(deleteCommand)
                            commands
                        }
                        else -> {
                            throw IllegalArgumentException("Error - got state: $original|$update, " +
                                    "and that does not have a known transition")
                        }
                    }
                }
                else -> {
                    // Any original state without a branch above throws.
                    throw IllegalArgumentException("Error - got state: $original|$update, " +
                            "and that does not have a known transition")
                }
            }
        }

        /**
         * This function is setting what creates an EntryCodeOperation ultimately.
         */
        @Size(max = 4, min = 1)
        fun createStandardOperation(original: Credential?,
                                    update: Credential,
                                    lock: Lock,
                                    user: EntryCodeUser?,
                                    mode: TransportMode): AuResult<List<EntryCodeOperation>> {

            // With no original, the result is one operation that loads update with the LOAD
            // presets and requires sync. update.slot is used as it stands, unlike
            // createUpdateOperations, which resets it to INIT_SLOT.
            if (original == null) {
                logger.debug("original code was null, creating a new LOAD operation for ${update.slot}")
                val commands = ArrayDeque<CredentialCommandPair>(CredentialCommandPair.LOAD.size)
                commands.addAll(CredentialCommandPair.LOAD)
                return Success(listOf(EntryCodeOperation(commands, update, lock, user, true, mode)))
            }
            // Any IllegalArgumentException below becomes a Failure. For example, UPDATING->CREATED
            // fails in the confirm path when LOADED->CREATED is looked up.
            return try {
                val originalState = original.state
                val updateState = update.state
                // Guava's Objects.equal is null-safe, so two null users count as the same. An
                // unchanged pin and user are handled in place; any other difference goes through
                // delete-and-reload.
                when {
                    // notice that the updatedState must not null
                    original.pin == update.pin && Objects.equal(original.user, update.user) -> {
                        // Every in-place path needs a concrete target state for
                        // createCommandPairs, so a null one fails before any operation is built.
                        if (updateState == null) {
                            val errorMessage = "the update state is null ,con not create operation"
                            logger.error(errorMessage)
                            return Failure(java.lang.IllegalArgumentException(errorMessage))
                        }
                        if (original.schedule != update.schedule) {
                            // A schedule is rewritten in place only from LOADED or DISABLED. Every
                            // other original state takes the delete-and-reload route.
                            if (originalState != EntryCodeState.LOADED && originalState != EntryCodeState.DISABLED) {
                                return createUpdateOperations(lock, update, originalState, original, user, mode, updateState)
                            }
                            // The first operation sends the UPDATE presets to rewrite the
                            // schedule. From both allowed states the sync check returns true:
                            // LOADED->LOADED always does, and DISABLED->LOADED is listed.
                            val ops = ArrayList<EntryCodeOperation>(2)
                            val loadOp = CredentialCommandPair.UPDATE
                            val loadCommands = ArrayDeque<CredentialCommandPair>(loadOp.size)
                            loadCommands.addAll(loadOp)
                            logger.debug("original|update (|${update.slot}) was the same; creating operation")
                            logger.debug("commands are: ${Arrays.toString(loadCommands.toArray())}")
                            // Sync for the loaded code
                            val originalSyncRequired = isLockSyncRequired(originalState, EntryCodeState.LOADED)
                            var syncText = if (originalSyncRequired) "" else "not"
                            logger.debug("sync $syncText required for ${update.slot}")
                            ops.add(EntryCodeOperation(loadCommands, update, lock, user, originalSyncRequired, mode))
                            // Sync for the target code
                            val lastState = EntryCodeState.asCompletedState(updateState) ?: updateState
                            val updateSyncRequired = isLockSyncRequired(EntryCodeState.LOADED, lastState)
                            val updateCommands: ArrayDeque<CredentialCommandPair>? = try {
                                createCommandPairs(EntryCodeState.LOADED, lastState)
                            } catch (e: IllegalArgumentException) {
                                logger.info("this last step no need createCommandPairs")
                                null
                            }
                            if (updateCommands != null) {
                                syncText = if (updateSyncRequired) "" else "not"
                                logger.debug("sync $syncText required for ${update.slot}")
                                ops.add(EntryCodeOperation(updateCommands, update, lock, user, updateSyncRequired, mode))
                            }
                            return Success(ops)
                        }

                        // updating -> loaded -> other state
                        if (originalState == EntryCodeState.UPDATING) {
                            // A pending update with a different target is first confirmed as
                            // UPDATING->LOADED (a single UPDATE COMMIT, sync true), then moved
                            // LOADED->updateState. Both operations target original, not update.
                            // For example, DISABLED gives an UPDATE COMMIT followed by the DISABLE
                            // presets, while CREATED or ENABLING throws on the second lookup and
                            // returns Failure.
                            if (updateState != EntryCodeState.LOADED) {
                                val ops = ArrayList<EntryCodeOperation>(2)
                                val confirmSyncRequired = isLockSyncRequired(EntryCodeState.UPDATING, EntryCodeState.LOADED)
                                val confirmCommands = createCommandPairs(EntryCodeState.UPDATING, EntryCodeState.LOADED)
                                ops.add(EntryCodeOperation(confirmCommands, original, lock, user, confirmSyncRequired, mode))
                                val nextSyncRequired = isLockSyncRequired(EntryCodeState.LOADED, updateState)
                                val nextCommands = createCommandPairs(EntryCodeState.LOADED, updateState)
                                ops.add(EntryCodeOperation(nextCommands, original, lock, user, nextSyncRequired, mode))
                                logger.debug("created intermediate UPDATING->LOADED->$updateState transition")
                                return Success(ops)
                            }
                            // When the target is LOADED, a single UPDATE COMMIT confirms the
                            // pending update, targeting update.
                            logger.debug("updating to loaded")
                            return Success(listOf(EntryCodeOperation(
                                    createCommandPairs(originalState, updateState),
                                    update, lock, user, true, mode)))
                        }
                        // Equal credentials that are both LOADED need no commands, so the result
                        // is an empty list.
                        if (original == update && original.state == EntryCodeState.LOADED && update.state == EntryCodeState.LOADED) {
                            logger.debug("original is same as update, and statuses of entry codes are all loaded, return success directly")
                            return Success(listOf())
                        }
                        // Every remaining case is one direct transition with sync set to true
                        // rather than computed. For example, LOADED->DISABLED sends the DISABLE
                        // presets, and LOADED->LOADED with some other field changed throws and
                        // returns Failure.
                        return Success(listOf(EntryCodeOperation(
                                createCommandPairs(originalState, updateState),
                                update, lock, user, true, mode)))
                    }
                    else -> {
                        // A changed pin or user cannot be applied in place, so the old code is
                        // removed and the new one loaded.
                        return createUpdateOperations(lock, update, originalState, original, user, mode, updateState)
                    }
                }
            } catch (e: IllegalArgumentException) {
                Failure(e)
            }
        }

        /**
         * This function is setting how we sync entry code state.
         */
        @Size(max = 1)
        fun createSyncOperation(original: Credential,
                                lock: Lock,
                                user: EntryCodeUser?,
                                mode: TransportMode): AuResult<EntryCodeOperation> {
            // The credential must carry a state: the !! throws NullPointerException, outside any
            // try, when it is null. The method drives a pending state to its completed form.
            val originalState = original.state
            val updateState = EntryCodeState.asCompletedState(originalState!!)
            // States with no completed form cannot be synced and produce a Failure.
            if (updateState == null) {
                val errorMessage = "the $originalState do not have the completedState"
                logger.error(errorMessage)
                return Failure(java.lang.IllegalArgumentException(errorMessage))
            }
            // updateState is applied to the copy, so the operation targets updatePin while
            // original keeps its pending state.
            val updatePin = original.copy()
            updatePin.updateState(updateState)
            // The commands and the sync flag both come from the originalState->completed
            // transition. For example, ENABLING->LOADED gives a single ENABLE COMMIT with sync set
            // to true.
            return try {
                Success(EntryCodeOperation(
                        createCommandPairs(originalState, updateState),
                        updatePin,
                        lock,
                        user,
                        isLockSyncRequired(originalState, updateState),
                        mode))
            } catch (e: IllegalArgumentException) {
                Failure(e)
            }
        }

        /**
         * Decides whether an operation needs a lock sync. A null original, and every move out of
         * LOADED, DISABLING, UPDATING or DELETING, returns true. CREATED and ENABLING return true
         * only toward LOADED. DISABLED returns true only toward LOADED, UPDATING or ENABLING.
         * Examples: CREATED->DELETING, DISABLED->DELETING and ENABLING->DISABLED all return false.
         */
        @VisibleForTesting
        fun isLockSyncRequired(original: EntryCodeState?, update: EntryCodeState): Boolean {
            logger.debug("checking if lock sync required for: $original->$update")
            if (original == null) {
                return true
            }
            when (original) {
                EntryCodeState.CREATED -> {
                    if (update == EntryCodeState.LOADED) {
                        return true
                    }
                }
                EntryCodeState.LOADED, EntryCodeState.DISABLING, EntryCodeState.UPDATING, EntryCodeState.DELETING -> {
                    return true
                }
                EntryCodeState.DISABLED -> {
                    when (update) {
                        EntryCodeState.LOADED, EntryCodeState.UPDATING, EntryCodeState.ENABLING -> {
                            return true
                        }
                        else -> {
                            return false
                        }
                    }
                }
                EntryCodeState.ENABLING -> {
                    if (update == EntryCodeState.LOADED) {
                        return true
                    }
                }
                else -> {
                }
            }
            // Reached by CREATED or ENABLING with a target other than LOADED, and by any state
            // without a branch above.
            return false
        }

        @Size(max = 1)
        fun createUnityOperation(target: Credential,
                                 lock: Lock,
                                 mode: TransportMode): AuResult<List<EntryCodeOperation>> {
            // Always builds exactly one operation with a single LOAD_EXISTING COMMIT pair and sync
            // set to true. target.state is not read, and the user is taken from target.user
            // because the method has no user parameter.
            val loadOp = arrayOf(CredentialCommandPair(StateCommand.LOAD_EXISTING, StateCommandAction.COMMIT))
            val loadCommands = ArrayDeque<CredentialCommandPair>(1)
            Collections.addAll(loadCommands, *loadOp)
            logger.debug("creating LOAD_EXISTING operation for | ${target.slot}")
            return Success(listOf(EntryCodeOperation(loadCommands, target, lock, target.user, true, mode)))
        }
    }
}
