/*
 * Wraps the API client for orchestra access requests, lock descriptions, bridge info and the
 * current user. Approve, deny and revoke run their client call and rethrow any failure through
 * toRepositoryError. The load methods turn the client's empty, success and error responses into
 * AuResult values. syncAndGetCurrentUser stores and installs the fetched user, and falls back to
 * the stored user when the fetch fails.
 */
package com.brabefen.luna.orchestra.v1.repository

import com.brabefen.luna.model.Bridge
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.User
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.lockfilter.OrchestraCompatibleLockFilter
import com.brabefen.luna.orchestra.util.model.impl.LockDescriptionModel
import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import retrofit2.HttpException

class OrchestraV2Repository(
        private val mApiClient: BrabeFenAPIClientWrapper
) {
    /**
     * Error codes: -1002 for an unknown host, -1001 for an HTTP error, and 0 for anything else. A
     * CancellationException is returned unchanged, so coroutine cancellation still propagates.
     */
    companion object {
        private val logger: Logger = LoggerFactory.getLogger(OrchestraV2Repository::class.java.simpleName)

        /** Maps a failure of an access request call to the repository's error type. */
        fun toRepositoryError(cause: Throwable): Exception = when (cause) {
            is UnknownHostException -> OrchestraRepositoryError(cause = cause, errorCode = -1002)
            is HttpException -> OrchestraRepositoryError(cause = cause, errorCode = -1001)
            is NullPointerException -> OrchestraRepositoryError(cause = cause, errorCode = 0)
            is CancellationException -> cause
            else -> OrchestraRepositoryError(cause = cause, errorCode = 0)
        }
    }

    suspend fun approveAccessRequest(accessRequestId: String, lockId: String, lockDescription: String?) {
            // Only Exception subclasses are mapped, so an Error passes through unchanged. For
            // example, an offline device gets an UnknownHostException, which becomes an
            // OrchestraRepositoryError with code -1002.
            try { mApiClient.grantProviderServiceAccessToLock(accessRequestId, lockId, lockDescription) }
                    catch (e: java.lang.Exception) { throw toRepositoryError(e) }
    }

    suspend fun deleteDoorDescription(lockId: String): AuResult<SuccessResponse> =
            mApiClient.deleteLockDescription(lockId)

    suspend fun denyAccessRequest(accessRequestId: String) {
        try { mApiClient.denyProviderServiceAccessToLock(accessRequestId) }
            catch (e: java.lang.Exception) { throw toRepositoryError(e) }
    }

    suspend fun getBridgeInfo(bridgeId: String): AuResult<Bridge> {
        return mApiClient.getBridgeInfo(bridgeId)
    }

    suspend fun getDoorDescription(lockId: String): AuResult<LockDescriptionModel> =
        mApiClient.getLockDescription(lockId)

    /**
     * Filters locally with no network call, using a predicate built from the same user.
     */
    fun getOrchestraCompatibleOwnedLocks(user: User): List<Lock> =
            user.locks().filter(OrchestraCompatibleLockFilter(user))

    suspend fun loadAccessRequest(accessRequestId: String): AuResult<AccessRequest> {
        // An empty body is a failure here, because a single request is expected.
        return when (val response = mApiClient.getOrchestraAccessRequest(accessRequestId)) {
            is ApiEmptyResponse -> AuResult.Failure(Throwable("Empty response"))
            is ApiSuccessResponse -> AuResult.Success(response.body)
            is ApiErrorResponse -> AuResult.Failure(response.error)
        }
    }

    suspend fun loadAccessRequests(): AuResult<List<AccessRequest>> {
        // An empty body means there are no pending requests, so it counts as a success with an
        // empty list.
        return when (val response = mApiClient.getOrchestraAccessRequestsV2()) {
            is ApiEmptyResponse -> AuResult.Success(listOf<AccessRequest>())
            is ApiSuccessResponse -> AuResult.Success(response.body)
            is ApiErrorResponse -> AuResult.Failure(response.error)
        }
    }

    suspend fun putDoorDescription(lockId: String, lockLocation: LockDescriptionModel): AuResult<SuccessResponse> =
            mApiClient.putLockDescription(lockId, lockLocation)

    suspend fun revokeAccessRequest(accessRequestId: String) {
            try { mApiClient.revokeAccessRequest(accessRequestId) }
                    catch (e: java.lang.Exception) { throw toRepositoryError(e) }
    }

    suspend fun syncAndGetCurrentUser(): User {
        try {
            // The user is written to the database before it is set as the current user.
            val user = mApiClient.getCurrentUserInfo()
            user.writeToDB()
            User.setCurrentUser(user)
            return user
        } catch (e: CancellationException) {
            logger.warn("Job cancelled;  Could not sync user with server.")
            // CancellationException is caught before Exception; otherwise cancellation would be
            // swallowed and the stored user returned.
            throw e
        } catch (e: Exception) {
            logger.warn("Could not sync User with server.  Using the stored user instead.", e)
            // If no user was ever stored, the !! throws a NullPointerException.
            return User.currentUser()!!
        }
    }
}
