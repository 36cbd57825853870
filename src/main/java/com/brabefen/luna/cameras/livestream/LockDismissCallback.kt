package com.brabefen.luna.cameras.livestream

import android.app.KeyguardManager

/**
 * Keyguard dismiss callback. When the user succeeds in unlocking the device,
 * the lock button action runs.
 */
internal class LockDismissCallback(private val activity: IncomingVideoCallActivity) :
    KeyguardManager.KeyguardDismissCallback() {
    /**
     * Runs only after a successful unlock. A failed or cancelled dismissal does nothing.
     */
    override fun onDismissSucceeded() {
        activity.viewModel.onLockButtonClicked()
    }
}
