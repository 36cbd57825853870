/*
 * Hilt factory supplying the view model's nullable lock id and enableBreak flag.
 */
package com.brabefen.luna.ui.setup.lock.handing.viewmodel

import dagger.assisted.AssistedFactory

@AssistedFactory
interface HandingLockActivityViewModelFactory {
    fun create(lockId: String?, enableBreak: Boolean): HandingLockActivityViewModel
}
