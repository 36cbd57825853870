package com.brabefen.luna.cameras.livestream

import android.app.KeyguardManager

/**
 * Lambda implementation for onDismissSucceeded. When the user succeeds in unlocking the device,
 * we want to unlatch the lock.
 */
internal class UnlatchDismissCallback(private val activity: IncomingVideoCallActivity) :
    KeyguardManager.KeyguardDismissCallback() {
    /**
     * Runs only on a successful unlock. Failed or cancelled dismissals never unlatch.
     */
    override fun onDismissSucceeded() {
        activity.viewModel.onUnlatchButtonClicked()
    }
}
