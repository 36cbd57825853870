/*
 * Shows the app settings screen with one switch, which controls whether live video is preloaded
 * for notifications. The switch starts from the value held in LunaConfig. Each user click writes
 * the new value back to the config, saves it, and swaps the explanatory text below the switch. A
 * flag that is raised while onCreate runs keeps the click handler from acting until setup is
 * finished.
 */
package com.brabefen.luna.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityAppSettingsBinding
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.system.LunaConfig
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@StabilityInferred(parameters = 0)
class AppSettingsActivity : BaseActivity() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(AppSettingsActivity::class.java)

        fun createIntent(context: Context): Intent {
            return Intent(context, AppSettingsActivity::class.java)
        }
    }

    /**
     * Set to false only at the end of onCreate, so the switch handler ignores anything that
     * happens before setup completes.
     */
    private var initializing = true

    lateinit var binding: ActivityAppSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAppSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.appsettingsHeader.headerActionBarTitle.setText(R.string.app_settings_title)

        val videoInNotificationEnabled = LunaConfig.getConfig().isVideoInNotificationEnabled
        // Setting isChecked in code does not go through the click listener, so loading the stored
        // value here saves nothing.
        binding.appsettingsPreloadVideoSwitch.isChecked = videoInNotificationEnabled
        binding.appsettingsPreloadVideoSwitch.setOnClickListener { view ->
            if (!initializing) {
                // The switch has already toggled by the time the click is delivered, so this reads
                // the new state.
                val isChecked = binding.appsettingsPreloadVideoSwitch.isChecked
                LOG.debug("User has set Preload Video to {}", isChecked)

                // The value is changed and then saved at once, so the choice is kept beyond this
                // screen.
                LunaConfig.getConfig().apply {
                    isVideoInNotificationEnabled = isChecked
                    save()
                }

                // The flavor text changes only on a click, so its first text comes from the
                // layout, not from the stored setting.
                if (isChecked) {
                    binding.appsettingsPreloadVideoFlavor.setText(R.string.live_video_on_doorbell_ringing)
                } else {
                    binding.appsettingsPreloadVideoFlavor.setText(R.string.live_video_until_user_answer)
                }
            }
        }

        binding.appsettingsHeader.headerBackButtonRipple.setOnClickListener { onBackPressed() }
        initializing = false
    }
}
