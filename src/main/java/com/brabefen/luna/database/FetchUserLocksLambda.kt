/*
 * Returns the current user's lock map unwrapped from the repository result, or null.
 */
package com.brabefen.luna.database

import com.brabefen.luna.model.lock.LockMineDtoDetail
import com.brabefen.luna.utils.valueOrNull

suspend fun FetchUserLocksLambda(utility: DatabaseSyncUtility): HashMap<String, LockMineDtoDetail>? {
    return utility.lockRepository.getUserLocks().valueOrNull()
}
