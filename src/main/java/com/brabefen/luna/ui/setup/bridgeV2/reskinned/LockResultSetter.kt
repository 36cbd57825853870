package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import android.content.Intent

/**
 * Returns a lock result to the calling activity and finishes.
 */
class LockResultSetter(private val activity: BridgeSetupReskinnedActivity) : (String?) -> Unit {
    override fun invoke(lockId: String?) {
        // Code 1000 reports a chosen lock; a null lockId is put into the extra unchanged.
        activity.setResult(
            1000,
            Intent().putExtra("com.brabefen.lock_extras_key", lockId),
        )
        activity.finish()
    }
}
