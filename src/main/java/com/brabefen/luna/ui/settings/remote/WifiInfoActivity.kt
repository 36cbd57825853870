/*
 * Shows the Wi-Fi signal info screen in its own activity. It draws edge to edge and wraps the
 * route in a themed box padded clear of system areas. The activity finishes when the route invokes
 * its callback. Callers start it with the intent from createIntent, which carries the lock id as
 * an extra.
 */
package com.brabefen.luna.ui.settings.remote

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Dedicated Activity for the WiFi Signal Info screen.
 */
@AndroidEntryPoint
class WifiInfoActivity : Hilt_WifiInfoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content may draw behind the system bars, so safeDrawingPadding on the box below insets
        // it.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            Box(
                modifier = Modifier
                    .background(color = MainTheme.colors.background)
                    .safeDrawingPadding(),
            ) {
                val viewModel: WifiInfoViewModel = hiltViewModel()
                WifiInfoRoute(
                    viewModel,
                    { finish() },
                )
            }
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers call createIntent on the class itself; the lock id goes
         * under the fixed extras key string.
         */
        @JvmStatic
        fun createIntent(context: Context, lockId: String): Intent =
            Intent(context, WifiInfoActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
    }
}
