/*
 * Acts on the view model's lock authentication state. Depending on the current value, it does
 * nothing, launches the authentication intent through the activity result launcher, or shows a
 * prompt that authentication is unavailable. Its suspend (CoroutineScope) -> Unit shape matches
 * the block of a Compose LaunchedEffect.
 */
package com.brabefen.luna.cameras.livestream.view

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.State

import com.brabefen.luna.cameras.livestream.viewmodel.CameraLiveStreamViewModel
import com.brabefen.luna.utils.BrabeFenUtils

import kotlinx.coroutines.CoroutineScope

internal class LockAuthEffect(
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val lockAuthState: State<CameraLiveStreamViewModel.LockAuthState>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The state is read once through readLockAuthState, and the branch is chosen from that
        // single value.
        when (val state = readLockAuthState(lockAuthState)) {
            CameraLiveStreamViewModel.LockAuthState.Init -> Unit
            is CameraLiveStreamViewModel.LockAuthState.RequestLockAuth -> launcher.launch(state.intent)
            is CameraLiveStreamViewModel.LockAuthState.AuthRequiredPrompt -> {
                BrabeFenUtils.showAuthenticationUnavailablePrompt(context, state.operation, null)
            }
        }
    }
}
