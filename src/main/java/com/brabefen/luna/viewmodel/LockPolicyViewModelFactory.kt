/*
 * Creates LockPolicyViewModel with a caller-supplied lockId that may be null.
 */
package com.brabefen.luna.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface LockPolicyViewModelFactory {

    fun create(lockId: String?): LockPolicyViewModel
}
