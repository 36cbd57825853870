/*
 * Keeps a lock's stored credentials in step with the server's records over one shared lock
 * connection. Each change follows the same path: lock commands go out first through setCredential
 * or a delete command, and the server state is written only after the lock accepts them. create
 * gets a new credential from the server, then loads it. sync pulls the server's credential map,
 * wipes each credential from the lock and re-writes those in certain states. All lock commands are
 * awaited one after another, so a credential's set, schedule and commit steps never interleave.
 */
package com.quabevan.ble.connection.synchronizers

import com.quabevan.BrabeFen
import com.quabevan.Log
import com.quabevan.ble.connection.Connection
import com.quabevan.ble.connection.supporting.Command
import com.quabevan.model.User
import com.quabevan.model.credentials.Credential
import com.quabevan.model.supporting.credentials.StateCommand
import com.quabevan.model.supporting.credentials.schedule.ScheduleType
import com.quabevan.network.AuResult

/**
 * The connection is used both to send lock commands and to supply the lock whose id is required by
 * create and sync.
 */
internal class CredentialsSynchronizer(val mLockConnection: Connection) {

    companion object {
        val TAG = CredentialsSynchronizer::class.java.simpleName
    }

    /**
     * The repository is fetched once when the synchronizer is built, and every server-side call
     * goes through it.
     */
    private val credentialsRepo = BrabeFen.getCredentialsRepo()

    /**
     * Sends up to three lock commands in a fixed order: set, then schedule, then commit. It
     * returns the first Failure it meets, so a rejected set never reaches the commit. Otherwise it
     * returns the commit's result. Nothing here talks to the server.
     */
    private suspend fun setCredential(credential: Credential): AuResult<*> {

        // Load entry code onto lock
        Log.d(TAG, "Setting credential: $credential")
        mLockConnection.send(Command.SetCredential(credential)).let {
            if (it is AuResult.Failure) {
                Log.e(TAG, "Unable to set credential: $credential")
                return it
            }
        }

        Log.d(
            TAG,
            "Successfully set credential: $credential. Setting credential schedule."
        )

        // A credential whose schedule type is Unknown skips the schedule command but is still
        // committed. Any other type sends the schedule before the commit.
        if (credential.accessSchedule.type == ScheduleType.Unknown) {
            Log.d(TAG, "Schedule not set for credential")
        } else {
            mLockConnection.send(Command.SetCredentialSchedule(credential)).let {
                if (it is AuResult.Failure) {
                    Log.e(
                        TAG,
                        "Unable to set entry code schedule: ${credential.accessSchedule}"
                    )
                    return it
                }
            }

            Log.d(
                TAG,
                "Successfully set credential schedule: ${credential.accessSchedule}. Committing credential."
            )
        }

        // Commit entry code
        val commitCredential = mLockConnection.send(Command.CommitCredential(credential)).let {
            // Success and Failure both pass through unchanged, so the commit result becomes the
            // method's result.
            if (it is AuResult.Failure) {
                Log.e(TAG, "Unable to commit credential: $credential")
            } else {
                Log.d(TAG, "Successfully committed entry code to lock")
            }
            it
        }

        return commitCredential
    }

    /**
     * Maps a StateCommand to a lock operation and turns any lock failure into a Failure carrying
     * that error. Only after the lock succeeds does it send the same command and credential to the
     * server, and the server's reply is the return value.
     */
    private suspend fun updateCredentialState(
        credential: Credential,
        command: StateCommand
    ): AuResult<Map<Credential.State, List<Credential>>> {

        Log.d(
            TAG,
            "Updating Credential State [state=$command, credential=$credential]"
        )

        // Apply the change on the lock first; the server is only updated when this succeeds
        val error: Throwable? = when (command) {
            // All four commands write the whole credential with setCredential. On the lock, ENABLE
            // and DISABLE differ only in the credential's own contents. The command itself matters
            // only in the server call.
            StateCommand.LOAD,
            StateCommand.UPDATE,
            StateCommand.ENABLE,
            StateCommand.DISABLE
            -> {

                setCredential(credential = credential).let {
                    if (it is AuResult.Failure) {
                        Log.e(TAG, "Failed to load credential to lock")
                        it.error
                    } else {
                        null
                    }
                }
            }

            // DELETE skips setCredential and sends a single delete command to the lock.
            StateCommand.DELETE -> {

                mLockConnection.send(Command.DeleteCredential(credential)).let {
                    if (it is AuResult.Failure) {
                        Log.e(TAG, "Unable to delete credential from lock")
                        it.error
                    } else {
                        null
                    }
                }
            }

            else -> IllegalArgumentException("State Command $command is not a supported option here.")
        }

        // This also catches commands not handled above. They yield a Failure wrapping the
        // IllegalArgumentException, and neither the lock nor the server is touched.
        if (error != null) {
            return AuResult.Failure(error)
        }

        Log.d(
            TAG,
            "Updating Credential State on Server [state=$command, credential=$credential]"
        )

        // apply only logs and returns the server result as is. If the server rejects the change
        // after the lock accepted it, the lock keeps the change and the caller still gets a
        // Failure.
        return credentialsRepo.setCredentialStateForLock(
            lock = mLockConnection.lock,
            credential = credential,
            stateCommand = command
        ).apply {
            when (this) {
                is AuResult.Success -> {
                    Log.i(
                        TAG,
                        "Successfully updated the credential on the server [state=$command, credential=$credential]"
                    )
                }
                is AuResult.Failure -> {
                    Log.i(
                        TAG,
                        "Failed to updated the credential on the server [state=$command, credential=$credential]",
                        this.error
                    )
                }
            }
        }
    }

    /**
     * Needs a lock id. With no user id, it asks the repository to create an unverified user with a
     * PIN-type credential. Otherwise it generates a Fingerprint credential for the user. Both
     * successful paths hand the new credential to load, which writes it to the lock and then
     * records LOAD on the server.
     */
    suspend fun create(user: User): AuResult<Map<Credential.State, List<Credential>>> {

        mLockConnection.lock.id?.let { lockId ->

            Log.d(TAG, "Generating entry code for lock")
            val userId = user.id
            // Returning from this branch leaves userId smart-cast to non-null for the
            // generateCredential call below.
            if (userId == null) {

                return credentialsRepo.createUnverifiedUserPinTypeCredential(
                    user = user,
                    lock = mLockConnection.lock
                ).let {

                    when (it) {
                        is AuResult.Success -> {
                            Log.d(TAG, "Successfully created unverified user for credential")
                            load(it.value)
                        }
                        is AuResult.Failure -> {
                            Log.e(TAG, "Unable to create unverified user for credential")
                            it
                        }
                    }
                }
            }
            return credentialsRepo.generateCredential(
                lockId = lockId,
                userId = userId,
                type = Credential.Type.Fingerprint
            ).let { it ->
                when (it) {
                    is AuResult.Success -> {
                        Log.d(TAG, "Successfully generated entry code")
                        load(it.value)
                    }
                    is AuResult.Failure -> {
                        Log.e(TAG, "Unable to generate credential")
                        it
                    }
                }
            }
        }

        // Reached only when the lock has no id; no server or lock call has been made.
        return AuResult.Failure(Error("Lock ID required to create entry code"))
    }

    /**
     * This wrapper and the others below only choose the StateCommand passed to
     * updateCredentialState.
     */
    suspend fun delete(credential: Credential) =
        updateCredentialState(
            credential = credential,
            command = StateCommand.DELETE
        )

    suspend fun disable(credential: Credential) =
        updateCredentialState(
            credential = credential,
            command = StateCommand.DISABLE
        )

    suspend fun enable(entryCode: Credential) =
        updateCredentialState(
            credential = entryCode,
            command = StateCommand.ENABLE
        )

    suspend fun load(credential: Credential) =
        updateCredentialState(
            credential = credential,
            command = StateCommand.LOAD
        )

    /**
     * Needs a lock id, then fetches the server's credentials for that lock, grouped by state.
     */
    suspend fun sync(): AuResult<Map<Credential.State, List<Credential>>> {

        mLockConnection.lock.id?.let { lockId ->
            return credentialsRepo.getCredentials(lockId).let { result ->
                when (result) {
                    is AuResult.Success -> {

                        // Remove every credential from the lock, then load back the ones whose state requires it
                        result.value.forEach { (state, credentialList) ->

                            credentialList.forEach { credential ->

                                mLockConnection.send(Command.DeleteCredential(credential)).let {

                                    // If the delete fails, the credential is only logged and is
                                    // not reloaded.
                                    if (it is AuResult.Success) {

                                        // The deletion above only touched the lock. The
                                        // reload uses setCredential, which only writes to the
                                        // lock.
                                        when (state) {
                                            // Only these four states are written back. A
                                            // credential listed under any other state stays
                                            // deleted from the lock. For example, one listed under
                                            // a state outside these four is removed and not
                                            // restored.
                                            Credential.State.CREATED,
                                            Credential.State.LOADED,
                                            Credential.State.UPDATING,
                                            Credential.State.ENABLING -> {

                                                Log.d(TAG, "Loading credential: $credential")
                                                setCredential(credential).let {
                                                    if (it is AuResult.Success) {
                                                        Log.d(
                                                            TAG,
                                                            "Successfully loaded credential: $credential"
                                                        )
                                                    } else {
                                                        Log.e(
                                                            TAG,
                                                            "Unable to load credential: $credential"
                                                        )
                                                    }
                                                }
                                            }
                                            else -> {}
                                        }
                                    } else {
                                        Log.e(TAG, "Unable to delete credential: $credential")
                                    }
                                }
                            }
                        }
                        // The server map is returned as fetched, whatever happened on the lock.
                        // Failed deletes or loads show up only in the log.
                        result
                    }

                    is AuResult.Failure -> {
                        Log.e(TAG, "Unable to retrieve credentials from server")
                        result
                    }
                }
            }
        }
        // Reached only when the lock has no id, before any server or lock call.
        return AuResult.Failure(Error("Lock ID required to sync credentials"))
    }

    suspend fun update(credential: Credential) =
        updateCredentialState(
            credential = credential,
            command = StateCommand.UPDATE
        )
}
