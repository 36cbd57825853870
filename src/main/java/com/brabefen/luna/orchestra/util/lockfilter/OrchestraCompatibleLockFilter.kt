package com.brabefen.luna.orchestra.util.lockfilter

import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User

/**
 * Filters out locks that are not compatible with Orchestra (does not have remote connect, keypad association, and the current user as the owner)
 * @property mUser the current logged in Luna user
 */
class OrchestraCompatibleLockFilter(private val mUser: User) : LockFilter
{
    override fun invoke(lock: Lock): Boolean
    {
        // All three must hold. && short-circuits, so ownership is checked only for locks with
        // remote connect and keypad association.
        return lock.hasRemoteConnect() && lock.hasKeypadAssociation() && lock.hasOwner(mUser)
    }
}
