/*
 * Hosts the Compose live video stream screen and runs the microphone permission flow around it.
 * onCreate registers a RECORD_AUDIO launcher whose outcomes write into permissionDialogState,
 * which the screen reads to show a rationale or settings dialog. A grant clears that state and
 * re-issues the mic menu click on the view model. The screen's dialog callbacks either reset the
 * state or start the request or settings through the same launcher. onDestroy unregisters that
 * launcher.
 */
package com.brabefen.luna.ui.videostreaming

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import com.brabefen.luna.ui.PermissionDialogState
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.PermissionResultLauncher
import com.brabefen.luna.utils.registerForPermissionResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@AndroidEntryPoint
class VideoStreamingActivity : Hilt_VideoStreamingActivity() {

    private val viewModel: VideoStreamViewModel by viewModels()

    /**
     * Assigned in onCreate before setContent, so every screen callback that uses it runs after it
     * is set.
     */
    private lateinit var mAudioPermissionResultLauncher: PermissionResultLauncher
    /**
     * Starts at NONE, so no permission dialog shows until the launcher reports a rationale or
     * settings outcome.
     */
    private val permissionDialogState = MutableStateFlow<PermissionDialogState>(PermissionDialogState.NONE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Read once and passed to the screen as backgroundColor; later changes to the window's
        // status bar colour do not reach the screen.
        val defaultStatusBarColor = window.statusBarColor

        // Each outcome maps to one dialog state: granted clears it and replays the mic menu
        // action, rationale asks again, and settings points to system settings.
        mAudioPermissionResultLauncher = registerForPermissionResult(
            listOf(Manifest.permission.RECORD_AUDIO),
            granted = {
                permissionDialogState.update { PermissionDialogState.NONE }
                viewModel.clickMenuItem(MenuIndex.MENU_MIC_PHONE.index)
            },
            showRationale = {
                permissionDialogState.update { PermissionDialogState.REQUEST }
            },
            showGoToSettings = {
                permissionDialogState.update { PermissionDialogState.OPEN_SETTING }
            }
        )

        setContent {
            VideoStreamScreen(
                viewModel = viewModel,
                backgroundColor = defaultStatusBarColor,
                showAudioPermission = permissionDialogState,
                onMicPermissionDismissed = {
                    permissionDialogState.update { PermissionDialogState.NONE }
                },
                onSettingsDismissed = {
                    permissionDialogState.update { PermissionDialogState.NONE }
                },
                // The settings dialog and the request dialog share this callback; the dialog
                // state still tells them apart when it runs.
                onPermissionConfirmed = {
                    if (permissionDialogState.value == PermissionDialogState.OPEN_SETTING) {
                        mAudioPermissionResultLauncher.launchSettings()
                    } else {
                        // The state is cleared before the launch, so the rationale dialog closes
                        // while the system prompt is shown.
                        permissionDialogState.update { PermissionDialogState.NONE }
                        mAudioPermissionResultLauncher.launch()
                    }
                },
                onAuthenticationResult = {
                    BrabeFenUtils.showAuthenticationUnavailablePrompt(this, it, null)
                },
                onFinish = this::finish
            )
        }
    }

    override fun onDestroy() {
        // Released before super.onDestroy so the launcher does not outlive the activity that
        // registered it.
        mAudioPermissionResultLauncher.unregister()
        super.onDestroy()
    }

    companion object {
        /**
         * The lock id goes under the same extra key that VideoStreamingPlayBackActivity.getIntent
         * uses.
         */
        fun getIntent(context: Context, lockId: String): Intent {
            return Intent(context, VideoStreamingActivity::class.java).apply {
                putExtra("com.brabefen.lock_extras_key", lockId)
            }
        }
    }
}
