/*
 * Wraps a REST client to read, change and generate lock credentials, running each network call on
 * Dispatchers.IO and passing its AuResult straight back. State changes use two steps:
 * setCredentialStateForLock sends an intent and then a commit through sendCredentialState, and the
 * five convenience methods call it with a fixed command. Credentials reach lock users in two ways:
 * mapCredentialsToLockUsers reads the lock's own entryCodes, while
 * getHouseLocksWithCredentialsForUser fetches the house and asks the server once for each lock
 * through attachCredentials. Both of these change the Lock objects they are given and return those
 * same objects.
 */
package com.quabevan.data

import com.quabevan.BrabeFen
import com.quabevan.Log
import com.quabevan.model.Lock
import com.quabevan.model.User
import com.quabevan.model.credentials.Credential
import com.quabevan.model.supporting.credentials.StateCommand
import com.quabevan.model.supporting.credentials.StateCommandAction
import com.quabevan.network.BrabeFenRESTClient
import com.quabevan.network.AuResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CredentialsRepo(private val client: BrabeFenRESTClient) {

    companion object {
        private val tag = CredentialsRepo::class.java.simpleName
    }

    /**
     * Fetches the lock's credentials and sets the ones owned by the user with [userID]
     * as that user's entry code.
     */
    private suspend fun attachCredentials(lock: Lock, userID: String): Lock {
        // A lock without an id is returned unchanged, because there is no id to query credentials
        // with.
        val lockId = lock.id ?: return lock
        // The list built by map is thrown away; the block runs only for its side effects. Each
        // user whose id matches userID triggers a separate getCredentials request.
        lock.users?.map { user ->

            if (user.id == userID) {
                Log.d(tag, "Getting credentials for $lock to map to $user")
                val result = getCredentials(lockId)
                when (result) {
                    is AuResult.Success -> {
                        val credentials = result.value

                        Log.d(tag, "Successfully retrieved credentials for $lock")

                        // Every state's list is scanned, and each match overwrites entryCode. If
                        // the user has one credential in one state and another in a second state,
                        // the one visited last is kept.
                        credentials.keys.forEach { state ->
                            val list = credentials[state]
                            Log.d(tag, "Searching through ${list?.size ?: 0} $state credentials for $user")
                            list?.forEach {
                                if (it.userId == userID) {
                                    Log.d(tag, "Found $it associated with $user")
                                    user.entryCode = it
                                }
                            }
                        }
                    }

                    is AuResult.Failure -> {
                        // A failure is only logged. The lock is still returned, and the user's
                        // entryCode keeps whatever value it had before.
                        val error = result.error
                        Log.e(tag, "Failure retrieved credentials for $lock $error")
                    }
                }
            }
        }

        return lock
    }

    /**
     * The request runs on Dispatchers.IO so the caller's dispatcher is not blocked. loadType,
     * including null, is handed to the client unchanged.
     */
    suspend fun getCredentials(lockId: String, loadType: Credential.Type? = null): AuResult<Map<Credential.State, List<Credential>>> {
        Log.d(tag, "Getting credentials (lockId=$lockId, type=$loadType")
        return withContext(Dispatchers.IO) {
            client.getCredentials(lockId, loadType)
        }
    }

    /**
     * Sends the intent for [stateCommand] and, only if that did not fail, the commit.
     */
    internal suspend fun setCredentialStateForLock(lock: Lock, credential: Credential, stateCommand: StateCommand): AuResult<Map<Credential.State, List<Credential>>> {
        Log.d(tag, "Sending ${stateCommand.value} intent for credential: $credential.")
        val intentResult = sendCredentialState(lock, credential, stateCommand, StateCommandAction.INTENT)
        // Any result that is not a Failure counts as success, so the commit is then sent. If the
        // intent fails, the commit is never sent and the intent's Failure is returned. Otherwise
        // the commit's result is returned and the intent's value is dropped.
        return when (intentResult) {
            is AuResult.Failure -> {
                Log.e(tag, "Failed to send ${stateCommand.value} intent for credential: $credential.")
                intentResult
            }

            else -> {
                Log.d(tag, "Successfully sent load intent for credential: $credential. Sending load commit.")
                val commitResult = sendCredentialState(lock, credential, stateCommand, StateCommandAction.COMMIT)
                if (commitResult is AuResult.Failure) {
                    Log.e(tag, "Failed to send ${stateCommand.value} commit for credential: $credential.")
                } else {
                    Log.d(tag, "Successfully sent ${stateCommand.value} commit for credential: $credential.")
                }
                commitResult
            }
        }
    }

    suspend fun loadCredentialStateForLock(lock: Lock, credential: Credential) = setCredentialStateForLock(lock, credential, StateCommand.LOAD)

    suspend fun updateCredentialStateForLock(lock: Lock, credential: Credential) =
        setCredentialStateForLock(lock, credential, StateCommand.UPDATE)

    suspend fun disableCredentialStateForLock(lock: Lock, credential: Credential) =
        setCredentialStateForLock(lock, credential, StateCommand.DISABLE)

    suspend fun deleteCredentialStateForLock(lock: Lock, credential: Credential) =
        setCredentialStateForLock(lock, credential, StateCommand.DELETE)

    suspend fun enableCredentialStateForLock(lock: Lock, credential: Credential) =
        setCredentialStateForLock(lock, credential, StateCommand.ENABLE)

    /**
     * Sends only the commit step. A caller using this together with loadIntentCredential must send
     * the intent first.
     */
    suspend fun loadCommitCredential(lock: Lock, credential: Credential, stateCommand: StateCommand): AuResult<Map<Credential.State, List<Credential>>> {
        Log.d(tag, "Sending ${StateCommand.LOAD} Commit for credential: $credential.")
        return sendCredentialState(lock, credential, stateCommand, StateCommandAction.COMMIT)
    }

    suspend fun loadIntentCredential(lock: Lock, credential: Credential, stateCommand: StateCommand): AuResult<Map<Credential.State, List<Credential>>> {
        Log.d(tag, "Sending ${StateCommand.LOAD} intent for credential: $credential.")
        return sendCredentialState(lock, credential, stateCommand, StateCommandAction.INTENT)
    }

    /**
     * Builds a map from userId to credential across all entryCodes lists. When a user has several
     * credentials, the last one visited overwrites the earlier ones. Credentials with a null
     * userId are stored under the null key but are never read, because only non-null user ids are
     * looked up.
     */
    fun mapCredentialsToLockUsers(lock: Lock): Lock {
        val allCredentials = HashMap<String?, Credential>()

        lock.entryCodes.values
            .forEach { credentialList ->
                credentialList.forEach { credential ->
                    allCredentials[credential.userId] = credential
                }
            }

        // Users with a null id are skipped. A user with an id but no credential gets entryCode set
        // to null, which clears any earlier value.
        lock.users?.forEach { u ->
            u.id?.let { id ->
                u.entryCode = allCredentials[id]
            }
        }

        return lock
    }

    /**
     * The house fetch is the only call whose failure is returned. Per-lock credential failures are
     * logged inside attachCredentials, and the lock is still added. A house with null locks gives
     * Success with an empty list. The locks are processed one after another, so there is one
     * request per lock in turn.
     */
    suspend fun getHouseLocksWithCredentialsForUser(houseID: String, userID: String): AuResult<List<Lock>> {

        Log.d(tag, "Getting locks for house ID: $houseID with credentials for user ID: $userID")

        val locks = mutableListOf<Lock>()

        Log.d(tag, "Getting house for house ID: $houseID from server.")

        return when (val result = BrabeFen.remoteRepo.house(houseID)) {
            is AuResult.Success -> {
                val house = result.value
                // user is used only in log messages; matching is done by userID inside
                // attachCredentials.
                val user = house.user(userID)

                Log.d(tag, "Successfully retrieved house: $house from server. Mapping credentials to lock user: $user")

                house.locks?.forEach { dirtyLock ->
                    Log.d(tag, "Mapping ${dirtyLock.entryCodes.size} credentials to $user")
                    locks.add(attachCredentials(dirtyLock, userID))
                }

                Log.d(tag, "Successfully mapped")

                AuResult.Success(locks)
            }
            is AuResult.Failure -> {
                result
            }
        }
    }

    /**
     * Shared by every intent and commit call, so each state change reaches the client with its
     * command and action paired.
     */
    private suspend fun sendCredentialState(lock: Lock,
                                            credential: Credential,
                                            state: StateCommand,
                                            action: StateCommandAction): AuResult<Map<Credential.State, List<Credential>>> {

        Log.d(tag, "Setting $credential to $state|$action for $lock.")

        return withContext(Dispatchers.IO) {
            client.updateCredentialState(lock, credential, state, action)
        }
    }

    @Deprecated(message = "This will be removed in a future release.  Please use 'getCredentials(lockId, type)' instead.",
        replaceWith = ReplaceWith("getCredentials(lockId, type)", "com.quabevan.model.credentials.Credentials.Type"))
    /**
     * Same request as getCredentials, filtered to Pin credentials.
     */
    suspend fun getEntryCodes(lockId: String) = getCredentials(lockId, Credential.Type.Pin)

    /**
     * The request runs on Dispatchers.IO, and the client's result is returned as is.
     */
    suspend fun generateCredential(lockId: String, userId: String, type: Credential.Type) : AuResult<Credential> {
        Log.d(tag, "Generating credential for lock with ID: $lockId.")

        return withContext(Dispatchers.IO) {
            client.generateCredentialForLock(lockId, userId, type)
        }
    }

    suspend fun createUnverifiedUserPinTypeCredential(user: User, lock: Lock): AuResult<Credential> {
        Log.d(tag, "Creating an unverified user ${user.fullName()} for $lock.")

        // Runs on Dispatchers.IO, and the client's result is returned without being inspected.
        return withContext(Dispatchers.IO) {
            client.createUnverifiedUserPinTypeCredential(user, lock)
        }
    }
}
