/*
 * Wraps the REST client in the Remote repository, fetching houses, locks, keypads and users and
 * enriching them before returning. houses() re-fetches each house concurrently through house(),
 * which fetches every lock concurrently through lock() and then merges lock users into the house
 * users. lock() and updateLock() pass each lock through PermissionsMutator and CredentialsRepo so
 * rules and credentials are attached to its users. In list results, items with a null id or a
 * failed fetch are dropped, not treated as a failure of the whole call. Most calls run on
 * Dispatchers.IO, but the two secure-connection methods block the calling thread with runBlocking.
 */
package com.quabevan.data

import com.quabevan.Log
import com.quabevan.ble.connection.synchronizers.LockResetType
import com.quabevan.ble.supporting.OfflineKey
import com.quabevan.ble2.LockAction
import com.quabevan.model.House
import com.quabevan.model.Keypad
import com.quabevan.model.Lock
import com.quabevan.model.User
import com.quabevan.model.data.AddLockToHouseParams
import com.quabevan.model.data.capabilities.DeviceCapabilitiesResponse
import com.quabevan.model.data.capabilities.KeypadCapabilities
import com.quabevan.network.BrabeFenRESTClient
import com.quabevan.network.AuResult
import com.quabevan.network.model.AccessTokenParams
import com.quabevan.util.Data
import com.google.gson.JsonObject
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Holds no state besides the client, and each enriching call builds a fresh PermissionsMutator or
 * CredentialsRepo, so calls share nothing across invocations.
 */
class RemoteDataRepo (
    private val client: BrabeFenRESTClient
) : Remote {

    companion object {
        private val tag = RemoteDataRepo::class.java.simpleName
    }

    /**
     * Builds a map keyed by user id, first from the house users and then from every lock's users,
     * so a lock's copy replaces a house user with the same id. Example: house users id 1 and id 2,
     * with a lock holding its own user id 1, gives the lock's id 1 plus the house's id 2. Users
     * with a null id are dropped, a null house list yields only lock users, and the output order
     * is the HashMap's, not the input order.
     */
    private fun mergeUsers(locks: List<Lock>, users: List<User>?): List<User> {
        Log.d(tag, "Creating user map from house users.")

        val userIdMap = HashMap<String, User>()

        users?.forEach {
            val id = it.id ?: return@forEach
            userIdMap[id] = it
        }

        Log.d(tag, "Replacing house users with lock users.")

        locks.forEach {
            // When several locks hold the same user id, the lock visited last wins.
            it.users?.forEach { user -> user.id?.let { id -> userIdMap[id] = user } }
        }

        Log.d(tag, "Successfully mapped lock users to house users.")

        return userIdMap.values.toList()
    }

    internal suspend fun addLockToHouse(addLockToHouseParams: AddLockToHouseParams) = client.addLockToHouse(addLockToHouseParams)

    internal suspend fun advertisingLockIdsMatch(serialNumber: String, lockIds: List<String>) =
        client.advertisingLockIdsMatch(serialNumber, lockIds)

    /**
     * Calls lock() for each lock with an id in parallel and keeps only the successes. Failures are
     * silently dropped, so the result is always Success, possibly empty. Its order follows
     * completion, not the input order.
     */
    private suspend fun fetchLocks(locks: List<Lock>) = withContext(Dispatchers.IO) {
        // The list must be synchronized because the concurrent lock() coroutines may add to it at
        // the same time.
        val mLocks = Collections.synchronizedList(emptyList<Lock>().toMutableList())
        locks.mapConcurrently {
            val id = it.id ?: return@mapConcurrently
            when (val mLock = lock(id)) {
                is AuResult.Success -> {
                    mLocks.add(mLock.value)
                }
                else -> Unit
            }
        }
        return@withContext AuResult.Success(mLocks)
    }

    // Runs f for every element concurrently and waits for all results.
    private suspend fun <A, B> Iterable<A>.mapConcurrently(
        f: suspend (A) -> B
    ): List<B> = coroutineScope {
        // coroutineScope waits for every child, and awaitAll returns results in input order. If
        // any f throws, the other children are cancelled and the exception propagates to the
        // caller.
        map { async { f(it) } }.awaitAll()
    }

    override suspend fun capabilities(keypad: Keypad): AuResult<KeypadCapabilities> =
        client.getKeypadCapabilities(keypad.id)

    suspend fun checkForFirmwareUpdates(lockID: String, chipsetAndVersion: Map<String, String>) =
         client.getFirmwareUpdates(lockID, chipsetAndVersion)

    override suspend fun currentUser(): AuResult<User> {
        Log.d(tag, "Getting current user.")

        return withContext(Dispatchers.IO) { client.getCurrentUser() }
    }

    internal suspend fun exchangeAccessToken(serialNumber: String, authKey: String) =
        client.exchangeAccessToken(AccessTokenParams(serialNumber, authKey))

    /**
     * Gives Success(true) only when the server message equals "success" exactly, case included,
     * and Success(false) for any other message. Any non-success result becomes a generic Failure,
     * discarding the client's error.
     */
    internal suspend fun factoryResetLock(lockID: String, resetType: LockResetType):
            AuResult<Boolean> = client.factoryReset(lockID, resetType).let { result ->
        when (result) {
            is AuResult.Success -> {
                AuResult.Success(result.value.message.equals("success"))
            }
            else -> AuResult.Failure(Error("Error sending factory reset"))
        }
    }

    /**
     * Blocks the calling thread until the client call returns.
     */
    override fun finalizeSecureConnectionAndWait(lockID: String, bluetoothResponse: ByteArray): IntArray =
        runBlocking {
            val response = client.finalizeSecureConnectionAndWait(lockID, bluetoothResponse)
            // The three values are returned positionally as lRand1, lRand2 and slot, each
            // converted with toInt, so callers depend on this index order.
            intArrayOf(response.lRand1.toInt(), response.lRand2.toInt(), response.slot.toInt())
        }

    /**
     * The defaults are the literal text "null", passed to the client as ordinary strings rather
     * than as Kotlin nulls.
     */
    suspend fun getDeviceCapabilities(
        lockId: String,
        chipset: String = "null",
        version: String = "null",
        hardwareVersion: String = "null"
    ): AuResult<DeviceCapabilitiesResponse> {
        return withContext(Dispatchers.IO) {
            val response = client.getDeviceCapabilities(lockId, chipset, version, hardwareVersion)

            val capabilityResponse = response.body()
            // Both a successful HTTP status and a non-null body are required. Otherwise the status
            // and body are discarded in favour of a generic Failure.
            return@withContext if (response.isSuccessful && capabilityResponse != null) {
                AuResult.Success(capabilityResponse)
            } else {
                AuResult.Failure(Error("Unable to retrieve capabilities"))
            }
        }
    }

    suspend fun getKeypad(keypadId: String): AuResult<Keypad> = client.getKeypad(keypadId)

    suspend fun getKeypadCapabilities(keypadId: String): AuResult<KeypadCapabilities> =
        client.getKeypadCapabilities(keypadId)

    override suspend fun house(houseId: String): AuResult<House> {
        Log.d(tag, "Getting house with ID: $houseId from server.")

        return withContext(Dispatchers.IO) {
            val result = client.getHouse(houseId)

            // A failed house fetch is returned unchanged, and no lock enrichment is attempted.
            if (result !is AuResult.Success) {
                Log.e(tag, "Failed to retrieve house with ID: $houseId from the server.")

                return@withContext result
            }

            Log.d(tag, "Successfully retrieved ${result.value} from server." +
                    " Gathering more information from server for each lock.")

            // fetchLocks always returns Success, so the house's locks are replaced by the enriched
            // list. A lock whose lock() call failed disappears from the house.
            result.value.locks?.let { locks ->
                when (val mLocks = fetchLocks(locks)) {
                    is AuResult.Success -> {
                        Log.d(tag, "Successfully gathered more information" +
                                " for each lock for ${result.value}.")

                        // This mutates the House object returned by the client in place rather
                        // than copying it.
                        result.value.locks = mLocks.value
                    }
                }
            }

            // This runs after the lock replacement so the merge uses the enriched lock users. A
            // house with null locks keeps its users untouched.
            result.value.locks?.let { locks ->
                Log.d(tag, "Mapping lock user information to house users.")

                result.value.users = mergeUsers(locks, result.value.users)
            }

            return@withContext AuResult.Success(result.value)
        }
    }

    /**
     * The first list is only a source of ids. Each house is fetched again through house()
     * concurrently, and houses with a null id or a failed fetch are left out. The result order
     * follows completion, so it can differ from the server order.
     */
    override suspend fun houses(): AuResult<List<House>> {
        Log.d(tag, "Getting houses for current user.")

        return withContext(Dispatchers.IO) {
            val result = client.getHouses()

            if (result !is AuResult.Success) {
                Log.e(tag, "Failed to retrieve houses from server.")

                return@withContext result
            }

            Log.d(tag, "Successfully retrieved ${result.value.size} houses from server." +
                    " Gathering more information from server for each house.")

            // Synchronized because the concurrent house() coroutines add to it in parallel.
            val locations = Collections.synchronizedList(mutableListOf<House>())
            result.value.mapConcurrently {
                val id = it.id ?: return@mapConcurrently

                Log.d(tag, "Retrieving more information for $it from server")

                val mHouse = house(id)

                when (mHouse) {
                    is AuResult.Success -> {
                        Log.d(tag, "Successfully retrieved more information for $it from server")

                        locations.add(mHouse.value)
                    }
                    else -> Unit
                }
            }

            return@withContext AuResult.Success(locations)
        }
    }

    /**
     * Returns at most one keypad, the one named by connectedKeypad, and an empty list when the
     * lock has no connected keypad id or the fetch fails. Unlike most methods here, it does not
     * switch to Dispatchers.IO.
     */
    override suspend fun keypadsForLock(lock: Lock): List<Keypad> {
        val keypadId = lock.connectedKeypad?.id ?: run {
            Log.w(tag, "No keypad available for lock '${lock.id}'")

            return listOf()
        }

        return when (val result = client.getKeypad(keypadId)) {
            is AuResult.Success -> {
                Log.i(tag, "keypad found for lock '${lock.id}'")
                listOf(result.value)
            }
            is AuResult.Failure -> {
                Log.w(tag, "Failed to get keypad for lock '${lock.id}'", result.error)
                listOf()
            }
        }
    }

    /**
     * Fetches the lock, maps its rules to users, loads credentials, stores them as entryCodes and
     * then maps credentials to users. A credentials failure fails the whole call even though the
     * lock itself was fetched.
     */
    override suspend fun lock(id: String): AuResult<Lock> {
        return withContext(Dispatchers.IO) {
            Log.d(tag, "Retrieving lock from server with ID: $id")

            val result = client.getLock(id)

            if (result !is AuResult.Success) {
                Log.e(tag, "Failed to retrieve lock from server with ID: $id.")

                return@withContext result
            }

            val data = result.value

            Log.d(tag, "Successfully retrieved $data from server. Mapping rules to lock users.")

            val mData = PermissionsMutator(client).mapRulesToLockUsers(data)

            Log.d(tag, "Successfully mapped rules to lock users for $mData." +
                    " Mapping credentials to lock users.")

            val repo = CredentialsRepo(client)

            when (val credentials = repo.getCredentials(id)) {
                is AuResult.Success -> {
                    // entryCodes is assigned before mapCredentialsToLockUsers runs on the same
                    // object.
                    mData.entryCodes = credentials.value
                }
                is AuResult.Failure -> {
                    return@withContext credentials
                }
            }

            val finalData = repo.mapCredentialsToLockUsers(mData)

            Log.d(tag, "Successfully mapped credentials to lock users.")

            return@withContext AuResult.Success(finalData)
        }
    }

    /**
     * Unlike houses() and fetchLocks(), this awaits lock() one id at a time, so the output keeps
     * the server order. Locks with a null id or a failed fetch are dropped, and the result is
     * still Success.
     */
    override suspend fun locks(): AuResult<List<Lock>> {
        return withContext(Dispatchers.IO) {
            val mLocks = emptyList<Lock>().toMutableList()

            Log.d(tag, "Retrieving locks from server for current user.")

            val result = client.getLocks()

            if (result !is AuResult.Success) {
                Log.e(tag, "Failed to retrieve locks from server for current user.")

                return@withContext result
            }

            Log.d(tag, "Successfully retrieved ${result.value.size} locks from server for " +
                    "current user.")

            result.value.forEach {
                val id = it.id ?: return@forEach

                when (val mLock = lock(id)) {
                    is AuResult.Success -> {
                        mLocks.add(mLock.value)
                    }
                    else -> Unit
                }
            }

            return@withContext AuResult.Success(mLocks)
        }
    }

    override suspend fun logLockOperation(lock: Lock, lockAction: LockAction) =
        withContext(Dispatchers.IO) {
            Log.d(tag, "Logging $lockAction for $lock.")

            return@withContext client.logLockOperation(lock, lockAction)
        }

    internal suspend fun postLockEventData(lockId: String?, data: JsonObject) = withContext(Dispatchers.IO) {
        return@withContext client.postLockEventData(lockId, data)
    }

    internal suspend fun putDidUpdateOfflineKeyAndWait(lockId: String?, serialNumber: String?, key: OfflineKey) =
        withContext(Dispatchers.IO) {
            return@withContext client.putDidUpdateOfflineKeyAndWait(lockId, serialNumber, key)
        }

    /**
     * Applies the same rule and credential mapping as lock() to the updated lock, but does not
     * fetch credentials first. The mapping therefore works on whatever entryCodes the update
     * response carries.
     */
    override suspend fun updateLock(id: String, body: JsonObject): AuResult<Lock> =
        withContext(Dispatchers.IO) {
            Log.d(tag, "Updating lock on server with ID: $id and body: $body.")

            val result = client.updateLock(id, body)

            if (result is AuResult.Success) {
                val data = result.value

                Log.d(tag, "Successfully retrieved $data from server. Mapping rules to lock users.")

                val mData = PermissionsMutator(client).mapRulesToLockUsers(data)

                Log.d(tag, "Successfully mapped rules to lock users for $mData." +
                        " Mapping entry codes to lock users.")

                val finalData = CredentialsRepo(client).mapCredentialsToLockUsers(mData)

                Log.d(tag, "Successfully mapped entry codes to lock users.")

                return@withContext AuResult.Success(finalData)
            } else {
                Log.e(tag, "Failed to update lock on server with ID: $id and body: $body.")

                return@withContext result
            }
        }

    /**
     * Uses the same success rule as getDeviceCapabilities: a successful status plus a non-null
     * body, otherwise a generic Failure.
     */
    suspend fun updateTimeZone(lockId: String, timeZone: String)  = withContext(Dispatchers.IO) {
        val response = client.updateTimeZone(lockId, timeZone)

        val tzResponse = response.body()
        return@withContext if (response.isSuccessful && tzResponse != null) {
            AuResult.Success(tzResponse)
        } else {
            AuResult.Failure(Error("Unable to update timezone"))
        }
    }

    /**
     * Passes the client result through unchanged, with no enrichment.
     */
    override suspend fun user(id: String): AuResult<User> {
        Log.d(tag, "Getting user with ID: $id.")

        return withContext(Dispatchers.IO) { client.getUser(id) }
    }

    /**
     * Blocks the calling thread, running the request on Dispatchers.IO. The packet text from the
     * server is converted to bytes with Data.hexToBytes before it is returned.
     */
    override fun beginSecureConnection(lockID: String, mode: Int, timeout: Int, extra: String?): ByteArray =
        runBlocking(Dispatchers.IO) {
            return@runBlocking Data.hexToBytes(
                client.beginSecureConnectionAndWait(lockID, mode, timeout, extra).packet
            )
        }

}
