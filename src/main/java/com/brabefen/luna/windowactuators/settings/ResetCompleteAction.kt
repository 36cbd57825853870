package com.brabefen.luna.windowactuators.settings

import android.app.Activity

// Flags the reset in the activity's result intent.
internal class ResetCompleteAction(private val activity: WADeviceSettingsActivity) : () -> Unit {
    override fun invoke() {
        // The caller gets RESULT_OK with RESET_COMPLETE_KEY set to true when this activity ends.
        activity.resultIntent.putExtra("RESET_COMPLETE_KEY", true)
        activity.setResult(Activity.RESULT_OK, activity.resultIntent)
    }
}
