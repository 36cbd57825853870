/*
 * Suspends while emitting an AuthRequiredPrompt state, wrapping the given operation, onto the view
 * model's lock-auth flow.
 */
package com.brabefen.luna.cameras.livestream.viewmodel

import com.brabefen.luna.system.authentication.AuthenticationOperation

internal suspend fun CameraLiveStreamViewModel.emitAuthPrompt(operation: AuthenticationOperation) {
    lockAuthStateFlow.emit(CameraLiveStreamViewModel.LockAuthState.AuthRequiredPrompt(operation))
}
