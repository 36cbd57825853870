package com.brabefen.luna.windowactuators.settings

import android.app.Activity

// Flags the remote reset in the activity's result intent.
internal class RemoteResetCompleteAction(private val activity: WADeviceSettingsActivity) : () -> Unit {
    override fun invoke() {
        // The caller gets RESULT_OK with REMOTE_RESET_COMPLETE_KEY set to true once this activity
        // finishes.
        activity.resultIntent.putExtra("REMOTE_RESET_COMPLETE_KEY", true)
        activity.setResult(Activity.RESULT_OK, activity.resultIntent)
    }
}
