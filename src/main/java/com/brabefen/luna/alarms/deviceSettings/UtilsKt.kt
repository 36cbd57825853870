package com.brabefen.luna.alarms.deviceSettings

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner

@Composable
fun BackHandler(
    enabled: Boolean = true,
  onBack: () -> Unit
) {
  // Safely update the current `onBack` lambda when a new one is provided
  val currentOnBack by rememberUpdatedState(onBack)
  // Remember in Composition a back callback that calls the `onBack` lambda
  val backCallback = remember {
    // Starts with the initial enabled value, so a back press before the first SideEffect run still
    // honours it.
    object : OnBackPressedCallback(enabled) {
      override fun handleOnBackPressed() {
        currentOnBack()
      }
    }
  }
  // On every successful composition, update the callback with the `enabled` value
  SideEffect {
    backCallback.isEnabled = enabled
  }
  // Throws IllegalArgumentException when composed with no dispatcher owner in scope.
  val backDispatcher = requireNotNull(LocalOnBackPressedDispatcherOwner.current) {
    "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
  }.onBackPressedDispatcher
  val lifecycleOwner = LocalLifecycleOwner.current
  // Register the callback for the current lifecycle owner and remove it when leaving composition
  DisposableEffect(lifecycleOwner, backDispatcher) {

        // Tied to the lifecycle owner, the callback only receives back events while that owner is
        // at least STARTED.
        backDispatcher.addCallback(lifecycleOwner, backCallback)
    onDispose {
      backCallback.remove()
    }
  }
}
