package com.brabefen.luna.model

import dagger.assisted.AssistedFactory

/**
 * Allows passing of Lock object to ViewModel when initializing.
 */
@AssistedFactory
interface DualLockViewModelFactory {
    /**
     * Lock is passed in at creation, and Dagger injects the other constructor dependencies.
     */
    fun create(lock: Lock): DualLockViewModel
}
