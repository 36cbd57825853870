/*
 * Shows a setup step where the user picks one remote device from a combined list of bridges and
 * hubs loaded through the view model, then continues with that device's id and serial.
 * ExistingRemoteDeviceScreen holds the state: it requests the list once, turns each successful
 * ChooseWifiProperty state into (id, serial) pairs and preselects the first pair.
 * ExistingRemoteDeviceContent draws the bars and the continue button, and RemoteDeviceList draws
 * one radio row per pair. A selection travels up through callbacks and comes back down as
 * currentSelectedDevice, which is matched by value equality.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.setup.chooseWifi.viewmodel.ChooseWifiOptionViewModel
import com.brabefen.luna.utils.viewmodel.successOrNull
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun ExistingRemoteDeviceScreen(
  viewModel: ChooseWifiOptionViewModel,
  onBackPressed: () -> Unit,
  onDismissSetup: () -> Unit,
  onSelected: (systemId: String, serial: String) -> Unit
) {
  val viewState = viewModel.viewSetupWiFiOption.observeAsState()
  // Pairs are (id, serial): bridges contribute their id and hubs their systemId, so both kinds
  // share one list shape.
  val remoteDevices = remember { mutableStateOf<List<Pair<String, String>>>(emptyList()) }
  // Holds the selected pair itself rather than a position, and is null until a list arrives.
  val selectedDeviceIndex = remember { mutableStateOf<Pair<String, String>?>(null) }
  val quitDialogShown = remember { mutableStateOf(false) }

  // The Unit key makes the load request run once per entry into composition, not on every
  // recomposition.
  LaunchedEffect(Unit) {
    viewModel.getMultiDeviceBridgeList()
  }

  // Re-runs whenever the observed state changes; states that are not a success or not
  // ChooseWifiProperty leave the list and selection untouched.
  LaunchedEffect(viewState.value) {
    viewState.value?.successOrNull<ChooseWifiOptionViewModel.ViewState>()?.run {
      when (this) {
        is ChooseWifiOptionViewModel.ViewState.ChooseWifiProperty -> {
          // Bridges come before hubs, for example bridges [(b1, S1)] and hubs [(h1, S2)] give
          // [(b1, S1), (h1, S2)].
          remoteDevices.value = bridges.map { Pair(it.id, it.serial) } + hubs.map { Pair(it.systemId, it.serial) }
          // Each new list resets the selection to its first entry, (b1, S1) in the example above,
          // or to null when the list is empty.
          selectedDeviceIndex.value = remoteDevices.value.firstOrNull()
        }
        else -> Unit
      }
    }
  }

  ExistingRemoteDeviceContent(
    remoteDevices = remoteDevices.value,
    currentSelectedDevice = selectedDeviceIndex.value,
    onBackPressed = onBackPressed,
    onContinue = { onSelected(it.first, it.second) },
    onDeviceSelected = { selectedDeviceIndex.value = it },
    onCloseRequested = { quitDialogShown.value = true },
  )

  // The dialog is shown only after the top bar's close action sets this flag; cancelling clears
  // it, while quitting hands control to onDismissSetup.
  if (quitDialogShown.value) {
    QuitConfirmationAlertDialog.Compose(
      type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
      onCancel = { quitDialogShown.value = false },
      onQuit = onDismissSetup
    )
  }

  BackHandler(false) {
    onBackPressed()
  }
}

@Composable
fun ExistingRemoteDeviceContent(
  remoteDevices: List<Pair<String, String>>,
  currentSelectedDevice: Pair<String, String>?,
  onBackPressed: () -> Unit,
  onContinue: (device: Pair<String, String>) -> Unit,
  onDeviceSelected: (device: Pair<String, String>) -> Unit,
  onCloseRequested: () -> Unit,
) {
  MainTheme {
    Scaffold(
      modifier = Modifier.fillMaxSize(),
      topBar = {
        PelneTroTopBar(
          title = stringResource(R.string.universal_setup_wifi_title),
          navIcon = Icons.ARROW_LEFT.resId,
          onNavClick = onBackPressed,
          actionIcon = Icons.XMARK.resId,
          onActionClick = onCloseRequested,
        )
      },
      bottomBar = {
        PelneTroButtonDock {
          // The button is enabled by list size alone, and the click forwards to onContinue only
          // when a pair is selected, so a null selection does nothing.
          PelneTroPrimaryButton(
            text = stringResource(R.string.all_continue),
            enabled = remoteDevices.isNotEmpty(),
            onClick = { currentSelectedDevice?.run(onContinue) },
          )
        }
      }
    ) { padding ->
      Column(
        modifier = Modifier
          .fillMaxSize()
          .padding(padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        PelneTroParagraphMediumText(
          modifier = Modifier
            .fillMaxWidth()
            .padding(
              start = MainTheme.dimens.spacing16,
              top = MainTheme.dimens.spacing28,
              end = MainTheme.dimens.spacing16,
            ),
          text = stringResource(id = R.string.select_bridge_message_v2),
          textAlign = TextAlign.Center,
        )

        // A row counts as checked when its pair equals the current selection, which compares both
        // id and serial.
        RemoteDeviceList(
          remoteDevices = remoteDevices,
          isSelected = { it == currentSelectedDevice },
          onDeviceSelected = onDeviceSelected
        )
      }
    }
  }
}

@Composable
fun RemoteDeviceList(
  remoteDevices: List<Pair<String, String>>,
  isSelected: (device: Pair<String, String>) -> Boolean,
  onDeviceSelected: (device: Pair<String, String>) -> Unit
) {
  LazyColumn(
    modifier = Modifier.padding(top = MainTheme.dimens.spacing28)
  ) {
    // Each row's key is the pair's first element, so ids in the list must be distinct because
    // LazyColumn does not allow duplicate keys.
    items(
      count = remoteDevices.size,
      key = { index ->
        remoteDevices[index].first
      }
    ) { index ->
      val item = remoteDevices[index]
      // Rows display only the serial, and tapping a row reports the whole pair upward.
      PelneTroRadioItem(
        title = item.second,
        checked = isSelected(item),
        onClick = {
          onDeviceSelected(item)
        }
      )
    }
  }
}
