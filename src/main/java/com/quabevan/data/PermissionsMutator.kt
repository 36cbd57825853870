/*
 * Makes lock-permission and schedule-rule changes through the REST client, and rebuilds each lock
 * user's rule list from the lock's rule table. Adding and removing a user switch to
 * Dispatchers.IO. Changing permissions, removing a rule and creating a rule call the client from
 * the caller's context. mapRulesToLockUsers works only on the in-memory Lock, and lock.ruleHash
 * must be filled before it is called.
 */
package com.quabevan.data

import com.quabevan.Log
import com.quabevan.model.Lock
import com.quabevan.model.User
import com.quabevan.model.supporting.credentials.schedule.Rule
import com.quabevan.network.BrabeFenRESTClient
import com.quabevan.network.AuResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PermissionsMutator(private val client: BrabeFenRESTClient) {

    suspend fun addUserToLock(user: User, lock: Lock): AuResult<Boolean> = withContext(Dispatchers.IO) {
        client.addUserToLock(user, lock)
    }

    suspend fun removeUserFromLock(user: User, lock: Lock): AuResult<Boolean> = withContext(Dispatchers.IO) {
        client.removeUserFromLock(user, lock)
    }

    suspend fun changeUserPermissionsForLock(lock: Lock, otherUser: User, type: User.UserType): AuResult<Boolean> {
        return client.changeUserAccessTypeForLock(lock, otherUser, type)
    }

    suspend fun removeUserFromRule(rule: Rule, user: User): AuResult<Boolean> = client.removeUserFromRule(rule, user)

    /**
     * The rule body is built with the user's full name. If toBody yields null, no request is sent
     * and a Failure wrapping an Error is returned.
     */
    suspend fun createRuleForLockUser(lock: Lock, user: User, rule: Rule): AuResult<String> {
        val body = rule.toBody(user.fullName())

        if (body != null) {
            return client.createRuleForLockUser(lock, user, body)
        } else {
            return AuResult.Failure(Error("Unable to create json body for rule"))
        }
    }

    /**
     * Changes the given Lock in place and returns the same instance. Each user's rules list is
     * replaced by a fresh list, so calling this again does not duplicate entries. For example, a
     * user with ruleIDs [a, b] where only a is a key in ruleHash ends up with rules [ruleHash[a]].
     * IDs missing from ruleHash are skipped without any error.
     */
    fun mapRulesToLockUsers(lock: Lock): Lock {
        Log.d("PermissionsMutator", "Mapping rules to lock users for $lock.")
        lock.users?.iterator()?.let { users ->
            while (users.hasNext()) {
                val user = users.next()
                Log.d("PermissionsMutator",  "Retrieving ${user.ruleIDs?.size ?: 0} rules for $user.")
                user.rules = arrayListOf()
                user.ruleIDs?.iterator()?.let { userRuleIDs ->
                    while (userRuleIDs.hasNext()) {
                        val ruleID = userRuleIDs.next()
                        lock.ruleHash[ruleID]?.let {
                            // The Rule taken from ruleHash has its id set to its map key. Every
                            // user that lists this ID gets the same Rule instance.
                            it.id = ruleID
                            Log.d("PermissionsMutator",  "Adding $it to $user rules.")
                            (user.rules as ArrayList<Rule>).add(it)
                        }
                    }
                }
            }
        }

        Log.d("PermissionsMutator",  "Successfully mapped rules to lock users for $lock.")
        return lock
    }
}
