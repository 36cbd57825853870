/*
 * Shows a speaker-volume screen for one camera: a 0–10 slider in a themed scaffold with a back
 * arrow, followed by success and error banners. Volume observation starts when the composable
 * enters composition, and it is cancelled when the composable leaves. The slider sends each chosen
 * value to setSpeakerVolume. The save result in the collected view state then turns on one local
 * banner flag and is cleared on the view model.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CameraSubSpeakerVolume(
  viewModel: CameraSettingsViewModel,
  cameraId: Int,
  onTopAppBarClickLeft: () -> Unit
) {

  val context = LocalContext.current

  // Observe speaker volume on start and cancel on dispose
  DisposableEffect(Unit) {
    val job = viewModel.observeIntSpeakerVolume()
    onDispose {
      job.cancel()
      viewModel.clearChangeIntSettingViewState()
    }
  }

  // Handle success and error banner state
  var showSuccess by remember { mutableStateOf(false) }
  // Both flags survive recomposition through remember, and the slider's onDismissBanners resets
  // both at once.
  var showError by remember { mutableStateOf(false) }

  // Collect view state
  val viewState by viewModel.changeIntSettingViewState.collectAsState()

  // The range includes both ends; onCreateRightLabel shows the all_off string for 0 and the plain
  // number otherwise, so 7 shows "7".
  val volumeRange = 0..10

  MainTheme {
    Surface(modifier = Modifier.fillMaxSize()) {

      Scaffold(topBar = {
        PelneTroTopBar(
          title = stringResource(id = R.string.volume),
          navIcon = Icons.ARROW_LEFT.resId,
          onNavClick = { onTopAppBarClickLeft.invoke() }
        )
      }) { innerPadding ->
        EagleSettingSlider(
          modifier = Modifier.padding(innerPadding),
          viewState = viewState,
          description = stringResource(id = R.string.camera_settings_speaker_volume_help_text),
          range = volumeRange,
          label = stringResource(id = R.string.volume),
          onCreateRightLabel = { rating ->
            if (rating == 0) context.getString(R.string.all_off) else rating.toString()
          },
          onNewIntValueSet = { rating -> viewModel.setSpeakerVolume(rating) },
          onDismissBanners = {
            showSuccess = false
            showError = false
          }
        )
      }
    }
  }

  // Handle success or error banner
  val savedSuccessfully = viewState.isSavedSuccessfully
  // The effect is keyed on the flag, so it runs again only when the flag changes: true raises the
  // success banner, false the error banner, null does nothing.
  LaunchedEffect(savedSuccessfully) {
    if (savedSuccessfully != null) {
      if (savedSuccessfully == true) {
        showSuccess = true
      } else {
        showError = true
      }
      viewModel.clearChangeSaved()
    }
  }

  // Both banners receive cameraId as their color argument, and each hides itself by resetting only
  // its own flag.
  EagleSettingPositiveBanner(
    color = cameraId,
    visible = showSuccess,
    onDismiss = { showSuccess = false }
  )

  EagleSettingNegativeBanner(
    color = cameraId,
    visible = showError,
    onDismiss = { showError = false }
  )
}
