/*
 * Wraps lock policy calls to the API client wrapper in suspend functions that return AuResult
 * values. Reads either turn a thrown exception into a Failure or, for a list of locks, log and
 * skip each lock that fails. Updates return the wrapper's result and let its exceptions propagate.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.model.SuccessResponse
import com.brabefen.luna.model.policies.LockPolicyResponse
import com.brabefen.luna.model.policies.UpdateLockPolicyRequest
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LockPolicyRepository(
    val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper)
{
    companion object{
        val LOG: Logger = LoggerFactory.getLogger(LockPolicyRepository::class.java)
    }
    suspend fun getLockPolicy(lockId: String) : AuResult<LockPolicyResponse> {
        return try{
            brabeFenAPIClientWrapper.getLockPolicyResponseCoroutines(lockId)
        } catch(e: Exception){
            // Every exception becomes the same fixed-message Failure, so the cause is neither
            // logged nor returned.
            AuResult.Failure(Error("get lock policy api error"))
        }
    }

    // Returns the policies of the given locks whose entry code management is enabled or unset
    suspend fun getManageableListOfLocks(locks: List<String>) : HashMap<String, LockPolicyResponse> {
        val manageable = HashMap<String, LockPolicyResponse>()

        for(lockId in locks) {
            // The try sits inside the loop, so one lock's exception is logged and the remaining
            // locks are still queried; an empty list yields an empty map.
            try {
                val apiResult = brabeFenAPIClientWrapper.getLockPolicyResponseCoroutines(lockId)
                when (apiResult) {
                    is AuResult.Failure ->
                        LOG.error("Unable to make api call ${apiResult.error} for $lockId")
                    is AuResult.Success -> {
                        // Only an explicit false excludes a lock: for values null, true and false,
                        // the first two are kept.
                        if (apiResult.value.entryCodeManagementEnabled == null || apiResult.value.entryCodeManagementEnabled == true) {
                            manageable[lockId] = apiResult.value
                        }
                    }
                }
            } catch (e: Exception) {
                LOG.error("Unable to make api call ${e}  for $lockId")
            }
        }
        return manageable
    }

    suspend fun updateLockPolicy(lockId: String, updateLockPolicyRequest: UpdateLockPolicyRequest) : AuResult<SuccessResponse> {
        return brabeFenAPIClientWrapper.updateLockPolicyCoroutines(lockId = lockId, updateLockPolicyRequest= updateLockPolicyRequest)
    }

    suspend fun updateLockPolicyAsync(lockId : String, vararg pairs: Pair<String, Any>) : AuResult<Unit> {
        // The pairs become a map, so a repeated key keeps its last value: ("a",1),("a",2) sends
        // a=2.
        return brabeFenAPIClientWrapper.updateLockPolicyAsync(lockId = lockId, properties = pairs.toMap())
    }
}
