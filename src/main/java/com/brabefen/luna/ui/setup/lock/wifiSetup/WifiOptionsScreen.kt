/*
 * Shows the device-setup step where the user picks a Wi-Fi setup option. SetupWifiOptionsScreen
 * observes the view model's LiveData and keeps its own options list. It passes that list down to
 * SetupWifiOptionContent, which draws the top bar, a title paragraph and OptionList. A tapped row
 * goes straight to onOptionSelected. The system back button and the top-bar arrow both call
 * onBackPressed, while the close icon only raises a quit dialog.
 */
package com.brabefen.luna.ui.setup.lock.wifiSetup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.setup.chooseWifi.viewmodel.ChooseWifiOptionViewModel
import com.brabefen.luna.utils.viewmodel.successOrNull
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun SetupWifiOptionsScreen(
    viewModel: ChooseWifiOptionViewModel,
    onBackPressed: () -> Unit,
    onDismissSetup: () -> Unit,
    onOptionSelected: (SetupWifiOption) -> Unit,
    onTrackingEventTrigger: (TrackingEventTrigger) -> Unit
) {
    // With no initial value, observeAsState yields null until the LiveData first emits, and the
    // effect below then has nothing to apply.
    val viewState by viewModel.viewSetupWiFiOption.observeAsState()

    // The list starts as SETUP_NEW_BRIDGE alone and is shown until the view model supplies a list;
    // remember keeps the latest list across recompositions.
    var wifiOptions by remember { mutableStateOf(listOf(SetupWifiOption.SETUP_NEW_BRIDGE)) }

    // Show a confirmation dialog when the current screen is dismissed
    var shouldShowQuitDialog by remember {
        mutableStateOf(value = false)
    }

    // The title is resolved once so the same text is both the body paragraph and the page name
    // sent with PageView.
    val title = stringResource(id = R.string.choose_wifi_option_message)
    // The effect reruns for each new viewState. Anything the as? cast rejects, including null,
    // keeps the previous list, so a later non-matching state never empties the screen.
    LaunchedEffect(viewState) {
        (viewState?.successOrNull() as? ChooseWifiOptionViewModel.ViewState.ChooseWifiProperty)?.let {
            wifiOptions = it.wifiOptions
        }
    }

    // Pairs each PageView sent on resume with a PageExit on pause, so leaving and returning logs a
    // fresh visit.
    DisposableEffectWithLifecycle(onResume = {
        onTrackingEventTrigger(
            TrackingEventTrigger.PageView(
                title
            )
        )
    }, onPause = { onTrackingEventTrigger(TrackingEventTrigger.PageExit) })

    // onCloseClick only sets the flag; the dialog itself is composed in the block below.
    SetupWifiOptionContent(
        title = title,
        options = wifiOptions,
        onBackPressed = onBackPressed,
        onOptionSelected = onOptionSelected,
        onCloseClick = {
            shouldShowQuitDialog = true
        }
    )

    // Cancelling only hides the dialog. Confirming leaves setup through
    // onDismissSetup.
    if (shouldShowQuitDialog) {
        // Leaving shouldShowQuitDialog true while onDismissSetup runs is fine here, because
        // confirming takes the user away from this screen.
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupAfterRegistration,
            onCancel = {
                shouldShowQuitDialog = false
            },
            onQuit = onDismissSetup
        )
    }

    // System back goes to the same callback as the top-bar arrow, so neither path shows the quit
    // dialog; only the close icon does.
    BackHandler(
        onBack = onBackPressed
    )
}

/**
 * Renders each option as a tappable row with a chevron, titled from the string resource in the
 * option's value.
 */
@Composable
fun OptionList(
    modifier: Modifier = Modifier,
    options: List<SetupWifiOption>,
    onOptionClick: (SetupWifiOption) -> Unit
) {
    LazyColumn(modifier = modifier) {
        // The option itself is the row key, and LazyColumn needs unique keys, so each option may
        // appear at most once in the list.
        items(options.count(), key = { options[it] }) { index ->
            val item = options[index]
            PelneTroCompactItem(title = stringResource(item.value), trailingIconRes = Icons.CHEVRON_RIGHT.resId, onClick = {
                onOptionClick(item)
            })
        }
    }
}

/**
 * Holds no state of its own; everything it shows and every click comes from its parameters.
 */
@Composable
fun SetupWifiOptionContent(
    title: String,
    options: List<SetupWifiOption>,
    onBackPressed: () -> Unit,
    onOptionSelected: (SetupWifiOption) -> Unit,
    onCloseClick: () -> Unit
) {
    MainTheme {
        // safeDrawingPadding keeps the screen clear of system bars and cutouts, and the Scaffold's
        // paddings then push the body below the top bar.
        Scaffold(modifier = Modifier
            .safeDrawingPadding()
            .fillMaxSize(), topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.universal_setup_wifi_title),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBackPressed,
                actionIcon = Icons.XMARK.resId,
                onActionClick = onCloseClick
            )
        }) { paddings ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddings),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The paragraph is start-aligned even though the Column centres its children
                // horizontally.
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(
                        start = MainTheme.dimens.spacing16,
                        top = MainTheme.dimens.spacing28,
                        end = MainTheme.dimens.spacing16,
                        bottom = 0.dp
                    ),
                    text = title,
                    textAlign = TextAlign.Start
                )

                // The list gets the same top spacing as the paragraph and fills the width, so rows
                // span the screen edge to edge.
                OptionList(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = MainTheme.dimens.spacing28),
                    options = options.toList(),
                    onOptionClick = onOptionSelected
                )
            }
        }
    }
}
