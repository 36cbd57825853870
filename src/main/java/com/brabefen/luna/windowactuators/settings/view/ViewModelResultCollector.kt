package com.brabefen.luna.windowactuators.settings.view

import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.google.accompanist.systemuicontroller.SystemUiController

/**
 * Reacts to the latest view model result of the [WADisconnectDeviceScreen].
 */
internal class ViewModelResultCollector(
  private val viewState: State<ViewModelResult<WADeviceSettingsViewModel.ViewState>>,
  private val inProgress: MutableState<Boolean>,
  private val systemUiController: SystemUiController,
  private val colorRes: Int,
  private val type: AAEDeviceType,
  private val onDisconnect: () -> Unit,
  private val navController: NavController,
  private val onDisconnected: () -> Unit,
  private val onResult: (Intent) -> Unit,
  private val viewModel: WADeviceSettingsViewModel,
  private val failed: MutableState<Boolean>
) {
  /**
   * Collects latest view state and performs required operations.
   */
  fun collect() {
    // Reads the current value each call, so it reacts only to the latest result, not to every one
    // emitted.
    val state = viewState.toViewStateResult()
    // Exactly one branch runs per call; a result matching none of the three kinds is silently
    // ignored.
    if (state is ViewModelResult.Processing) {
      logger.debug("Processing")
      // The tag is forwarded so the in-progress flag can be updated according to it.
      inProgress.onInProgressChanged(state.tag)
    } else if (state is ViewModelResult.Success) {
      handleViewState(
        systemUiController,
        colorRes,
        type,
        onDisconnect,
        navController,
        onDisconnected,
        onResult,
        viewModel,
        state
      )
    } else if (state is ViewModelResult.Failure) {
      // The error is logged before the reset, so it is recorded even if resetting the flags fails.
      logger.error("view model fail ${state.error}")
      inProgress.onResetFailure(failed, state)
    }
  }
}
