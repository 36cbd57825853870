/*
 * Shows a notification's title and message on screen, even over the lock screen, from values in
 * the launching intent. The action passed to the content opens the house screen when a house id
 * was supplied, or otherwise logs an error and falls back to the keychain screen.
 */
package com.brabefen.luna.alarms

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.setupShowOnLockScreen
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CriticalNotificationActivity : AppCompatActivity() {

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(CriticalNotificationActivity::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setupShowOnLockScreen()
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        val houseId = extras?.getString("HOUSE_ID")
        // Missing title or message extras become empty strings, so the content never receives null
        // text.
        val title = extras?.getString("TITLE") ?: ""
        val message = extras?.getString("MESSAGE") ?: ""
        setContent {
            CriticalNotificationContent(title, message, {
                // The house id is read once in onCreate and captured by this lambda.
                if (houseId != null) {
                    startActivity(HouseActivity.createIntent(applicationContext, houseId))
                } else {
                    LOGGER.error("No houseId for HouseActivity. This shouldn't happen.")
                    LunaIntents.clearStackAndStartKeychainActivity(applicationContext)
                }
            })
        }
    }
}
