/*
 * Gives the Orchestra feature one place to read the current user's locks, manage access requests,
 * lock descriptions, bridge info and enrollment, and refresh the stored user. Lock queries filter
 * the user's in-memory locks, and the other calls delegate to the API client. The lock and
 * access-request methods catch every Exception and rethrow it through toRepositoryError, so
 * callers see OrchestraRepositoryError codes while cancellation passes through unchanged.
 * syncAndGetCurrentUser updates shared state by writing the fetched user to the database and
 * setting it as the current user.
 */
package com.brabefen.luna.orchestra.v1.repository

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.lockfilter.LockFilter
import com.brabefen.luna.orchestra.util.lockfilter.OrchestraCompatibleLockFilter
import com.brabefen.luna.orchestra.util.model.impl.LockDescriptionModel
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.simplified.LockInfo
import com.brabefen.luna.utils.AuResult
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

open class OrchestraV1Repository(
    private val mApiClient: BrabeFenAPIClientWrapper,
) {
    companion object {
        internal val LOG: Logger = LoggerFactory.getLogger(OrchestraV1Repository::class.java.simpleName)

        // Cancellation is handed back unchanged; everything else is wrapped in an OrchestraRepositoryError.
        fun Throwable.toRepositoryError(): Exception {
            // An UnknownHostException maps to code -1002 and a retrofit HttpException to -1001.
            // Any other non-cancellation exception, including a NullPointerException, maps to 0.
            return when (this) {
                is UnknownHostException -> OrchestraRepositoryError(this, -1002)
                is HttpException -> OrchestraRepositoryError(this, -1001)
                is NullPointerException -> OrchestraRepositoryError(this, 0)
                is CancellationException -> this
                else -> OrchestraRepositoryError(this, 0)
            }
        }
    }

    @Throws(OrchestraRepositoryError::class, Exception::class)
    fun loadLocks(user: User, lockFilter: LockFilter?): List<Lock> {
        try {
            // When the filter is null, the user's full lock list is returned unfiltered.
            return lockFilter?.let { user.locks().filter(lockFilter) } ?: user.locks()
        } catch (e: Exception) {
            throw e.toRepositoryError()
        }
    }

    @Throws(OrchestraRepositoryError::class)
    fun getOrchestraCompatibleOwnedLocks(user: User): List<Lock> {
        try {
            // The compatibility filter is built from the same user whose locks it filters.
            return OrchestraCompatibleLockFilter(user).let { lockFilter ->
                user.locks().filter(lockFilter)
            }
        } catch (e: Exception) {
            throw e.toRepositoryError()
        }
    }

    @Throws(OrchestraRepositoryError::class)
    suspend fun loadAccessRequests(): List<AccessRequest> {
        try {
            return mApiClient.getOrchestraAccessRequests()
        } catch (e: Exception) {
            throw e.toRepositoryError()
        }
    }

    suspend fun loadAccessRequest(accessRequestId: String?): AccessRequestWrapper {
        try {
            // Fetches the whole access-request list and keeps the first request whose accessId
            // equals the given id. If none matches, the wrapper is given null instead of an error
            // being thrown.
            return AccessRequestWrapper(mApiClient.getOrchestraAccessRequests().firstOrNull { accessRequestId == it.accessId })
        } catch (e: Exception) {
            throw e.toRepositoryError()
        }
    }

    @Throws(Exception::class)
    fun getSelectedLocks(accessRequest: AccessRequest): List<LockInfo> {
        try {
            // Yields at most one LockInfo. The result is empty when the request has no lockId or
            // the current user has no lock with that ID.
            return accessRequest.lockId?.let { lockId ->
                User.currentUser().locks().firstOrNull { it.getID() == lockId }
                    ?.let { existingLock ->
                        listOf(LockInfo.fromLock(existingLock, accessRequest.lockLocation))
                    } ?: emptyList()
            } ?: emptyList()
        } catch (e: Exception) {
            throw e.toRepositoryError()
        }
    }

    suspend fun denyAccessRequest(accessRequestId: String) {
        try {
            mApiClient.denyProviderServiceAccessToLock(accessRequestId)
        } catch (e: Exception) {
            throw e.toRepositoryError()
        }
    }

    suspend fun approveAccessRequest(accessRequestId: String, lockId: String, lockDescription: String?) {
        try {
            mApiClient.grantProviderServiceAccessToLock(
                accessRequestId,
                lockId,
                lockDescription
            )
        } catch (e: Exception) {
            throw e.toRepositoryError()
        }
    }

    suspend fun revokeAccessRequest(accessRequestId: String) {
        try {
            mApiClient.revokeAccessRequest(accessRequestId)
        } catch (e: Exception) {
            throw e.toRepositoryError()
        }
    }

    /**
     * These pass-through calls return the client's AuResult as is. Errors they throw skip the
     * toRepositoryError mapping.
     */
    suspend fun putDoorDescription(lockId: String, lockLocation: LockDescriptionModel): AuResult<SuccessResponse> {
        return mApiClient.putLockDescription(lockId, lockLocation)
    }

    suspend fun deleteDoorDescription(lockId: String): AuResult<SuccessResponse> {
        return mApiClient.deleteLockDescription(lockId)
    }

    suspend fun getDoorDescription(lockId: String): AuResult<LockDescriptionModel> {
        return mApiClient.getLockDescription(lockId)
    }

    suspend fun getBridgeInfo(bridgeId: String): AuResult<Bridge> {
        return mApiClient.getBridgeInfo(bridgeId)
    }

    open suspend fun enrollInOrchestra(userId: String): AuResult<Unit> {
        return mApiClient.optInToOrchestra(userId)
    }

    /**
     * Exceptions from the opt-out call propagate directly without passing through
     * toRepositoryError.
     */
    @Throws(OrchestraRepositoryError::class, IOException::class)
    open suspend fun unenrollFromOrchestra(userId: String) {
        mApiClient.optOutOfOrchestra(userId)
    }

    @Throws(OrchestraRepositoryError::class)
    open suspend fun syncAndGetCurrentUser(): User {
        try {
            return try {
                // A successful fetch is written to the database before it becomes the current
                // user, so both hold the same fresh copy when it is returned.
                val user = mApiClient.getCurrentUserInfo()
                user.writeToDB()
                User.setCurrentUser(user)
                user
            } catch (e: CancellationException) {
                LOG.warn("Job cancelled;  Could not sync user with server.")
                throw e
            } catch (e: Exception) {
                LOG.warn("Could not sync User with server.  Using the stored user instead.", e)
                // Any other sync failure falls back to the cached current user. If there is none,
                // the resulting NullPointerException is mapped by the outer catch to code 0.
                User.currentUser()!!
            }
        } catch (e: Exception) {
            throw e.toRepositoryError()
        }
    }

    suspend fun syncAndGetCurrentUserResult(): AuResult<User> {
        return try {
            // Catches every Throwable, including cancellation, and reports it as AuResult.Failure
            // instead of throwing.
            AuResult.Success(syncAndGetCurrentUser())
        } catch (t: Throwable) {
            AuResult.Failure(t)
        }
    }
}
