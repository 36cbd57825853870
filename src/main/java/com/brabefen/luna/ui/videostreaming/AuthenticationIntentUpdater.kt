package com.brabefen.luna.ui.videostreaming

import android.content.Intent
import kotlinx.coroutines.flow.update

class AuthenticationIntentUpdater(val intent: Intent?, val model: VideoStreamViewModel) {
    fun update() {
        // A null intent leaves any earlier intent in the state untouched.
        if (intent != null) {
            model._uiState.update { it.copy(intent = intent) }
        } else {
            VideoStreamViewModel.logger.warn("Authentication intent is null, cannot start it")
        }
    }

}
