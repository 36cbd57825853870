/*
 * Shows the keypad settings for one lock using Compose navigation. createIntent stores the lock id
 * under an extra key, and onCreate reads it back. If the extras or the id are missing, the
 * activity finishes without drawing anything. Otherwise a NavHost switches between the device
 * settings screen (the start route) and the disconnect keypad screen, both keyed by that lock id.
 */
package com.brabefen.luna.ui.settings.keypad

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class MercurySettingsActivity : Hilt_MercurySettingsActivity() {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(MercurySettingsActivity::class.java)

        @JvmStatic
        fun createIntent(context: Context?, lockId: String): Intent {
            // This extra key must stay identical to the one read in onCreate, or every launch
            // finishes immediately.
            return Intent(context, MercurySettingsActivity::class.java).putExtra("com.brabefen.lock_extras_key", lockId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        if (bundle != null) {
            val lockId = bundle.getString("com.brabefen.lock_extras_key")
            if (lockId == null) {
                LOG.warn("lockId is null")
                // finish() does not stop onCreate by itself, so the return keeps setContent from
                // running without a lock id.
                finish()
                return
            }
            setContent {
                val navController = rememberNavController()
                // Route strings must match exactly the names used when navigating between these
                // screens.
                NavHost(navController = navController, startDestination = "DEVICE_SETTINGS") {
                    composable("DEVICE_SETTINGS") {
                        // The lock id doubles as the screen title, and backing out of this screen
                        // closes the whole activity.
                        MercurySettingsScreen(
                            title = lockId,
                            navController = navController,
                            onBack = ::finish,
                        )
                    }
                    composable("DISCONNECT_KEYPAD") {
                        // Once the disconnect completes, the activity finishes instead of popping
                        // back to the settings route.
                        DisconnectKeypadScreen(
                            lockId = lockId,
                            controller = navController,
                            onDisconnectComplete = ::finish,
                        )
                    }
                }
            }
        } else {
            // A launch with no extras at all is handled the same way as a missing lock id.
            LOG.warn("lockId is null")
            finish()
        }
    }
}
