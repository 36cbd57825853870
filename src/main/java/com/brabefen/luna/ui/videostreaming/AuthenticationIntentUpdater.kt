package com.brabefen.luna.ui.videostreaming

import android.content.Intent
import kotlinx.coroutines.flow.update

class AuthenticationIntentUpdater(val intent: Intent?, val model: VideoStreamViewModel) {
    fun update() {
        // A null intent leaves any earlier authenticationIntent in the state untouched.
        if (intent != null) {
            model._uiState.update { it.copy(authenticationIntent = intent) }
        } else {
            VideoStreamViewModel.logger.warn("Authentication intent is null, cannot start it")
        }
    }

}
