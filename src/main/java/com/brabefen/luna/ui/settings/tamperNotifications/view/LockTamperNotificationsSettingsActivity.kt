/*
 * Shows the tamper-notifications settings screen inside MainTheme with edge-to-edge drawing, and
 * finishes the activity when the screen reports back. createIntent builds the launch intent,
 * storing the lock id as a string extra under a fixed key.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.remember
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LockTamperNotificationsSettingsActivity : Hilt_LockTamperNotificationsSettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        setContent {
            MainTheme {
                // Keyed on the activity, so one finish lambda is kept across recompositions.
                val navigateBack = remember(this) {
                    { finish() }
                }

                LockTamperNotificationsSettingsScreen(onBackPressed = navigateBack)
            }
        }
    }

    companion object {
        /**
         * Lets Java callers use createIntent as a static method.
         */
        @JvmStatic
        fun createIntent(context: Context, lockId: String): Intent {
            return Intent(context, LockTamperNotificationsSettingsActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
        }
    }
}
