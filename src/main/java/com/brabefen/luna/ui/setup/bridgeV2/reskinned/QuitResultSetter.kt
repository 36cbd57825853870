package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import android.content.Intent

/**
 * Handles the quit callback from child destinations by setting the activity
 * result and finishing the activity.
 */
class QuitResultSetter(private val activity: BridgeSetupReskinnedActivity) : (BridgeSetupReskinnedActivity.QuitSetupBridgeOption) -> Unit {
    override fun invoke(quitType: BridgeSetupReskinnedActivity.QuitSetupBridgeOption) {
        // Code 1001 reports a quit; the extra carries a lock id only for AfterAddedBridgeToLock,
        // otherwise null.
        activity.setResult(1001, Intent().putExtra("com.brabefen.lock_extras_key", (quitType as? BridgeSetupReskinnedActivity.QuitSetupBridgeOption.AfterAddedBridgeToLock)?.lockId))
        // setResult must come before finish for the result to reach the caller.
        activity.finish()
    }
}
