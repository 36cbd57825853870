/*
 * Dagger assisted-injection factory that builds a LockUpdateViewModel for a Lock supplied at
 * runtime.
 */
package com.brabefen.luna.ui.setup.lock

import com.brabefen.luna.model.Lock

import dagger.assisted.AssistedFactory

@AssistedFactory
interface LockUpdateViewModelFactory {
    fun create(lock: Lock) : LockUpdateViewModel
}
