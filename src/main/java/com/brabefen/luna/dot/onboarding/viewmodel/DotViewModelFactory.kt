/*
 * Hilt assisted factory that creates a DotViewModel for one lock id.
 */
package com.brabefen.luna.dot.onboarding.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface DotViewModelFactory {
    fun create(lockId: String) : DotViewModel
}
