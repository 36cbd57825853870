/*
 * Hosts the event trigger time screen. createIntent puts a lock id into an extra, and onCreate
 * draws edge to edge inside a themed Box inset by the safe drawing area. It renders
 * EventTriggerTimeRoute with a Hilt-provided view model, and its back callback logs ClickBack and
 * then closes the activity.
 */
package com.brabefen.luna.ui.settings.motion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.analytics.settings.lock.LockSettingAnalytic
import com.brabefen.luna.analytics.settings.lock.model.EventTriggerTimePageEvents
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EventTriggerTimeActivity : Hilt_EventTriggerTimeActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, lockId: String): Intent {
            return Intent(context, EventTriggerTimeActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so the window draws behind the system bars;
        // safeDrawingPadding below keeps the content clear of them.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {
            Box(modifier = Modifier
                .background(MainTheme.colors.background)
                .safeDrawingPadding(),
                contentAlignment = Alignment.TopStart) {
                EventTriggerTimeRoute(
                    hiltViewModel<EventTriggerTimeViewModel>(),
                    MainTheme.colors.background,
                    {
                        LockSettingAnalytic.log(EventTriggerTimePageEvents.ClickBack)
                        finish()
                    },
                )
            }
        }
    }
}
