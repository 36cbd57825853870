package com.brabefen.luna.cameras.livestream

import android.Manifest

/**
 * Coroutine that launches the record audio permission launcher.
 */
internal class RecordAudioPermissionCoroutine(private val activity: IncomingVideoCallActivity) {
    suspend operator fun invoke() {
        // Only makes the request. The result goes to the launcher's own callback.
        activity.permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }
}
