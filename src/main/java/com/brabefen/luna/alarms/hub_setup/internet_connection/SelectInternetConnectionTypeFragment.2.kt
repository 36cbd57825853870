package com.brabefen.luna.alarms.hub_setup.internet_connection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.devices.QuitDeviceSetUpConfirmationDialog
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.alarms.model.AlarmDevice
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.MainTheme

@Composable
internal fun SelectInternetConnectionTypeScreen(
    onInternetConnectionTypeClicked: (InternetConnectionType) -> Unit
) = MainTheme {
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Scaffold(
            topBar = {}
        ) { paddingValues ->
            ConstraintLayout(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {

                val (text, list) = createRefs()

                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(MainTheme.dimens.spacing16)
                        .constrainAs(text) {
                            top.linkTo(parent.top)
                        },
                    text = stringResource(id = R.string.select_internet_connection_message)
                )

                // Wi-Fi is listed first and Ethernet second, in the order passed here.
                InternetConnectionTypeList(
                    modifier = Modifier.constrainAs(ref = list) {
                        // Keeps the list directly below the message, whose padding sets the gap.
                        top.linkTo(text.bottom)
                    },
                    list = listOf(InternetConnectionType.Wifi, InternetConnectionType.Ethernet),
                    onClick = onInternetConnectionTypeClicked
                )
            }
        }
    }
}

@Preview
@Composable
fun SelectInternetConnectionTypeScreenPreview() {
    // Processing makes the preview show the spinner, not the connection list.
    GetDeviceDetailsScreen(
        result = ViewModelResult.Processing.forEvent(),
        onConnectionTypeClicked = {}
    )
}

@Composable
internal fun GetDeviceDetailsScreen(
    result: ViewModelResult<AlarmDevice>?,
    onRetry: () -> Unit = {},
    onQuit: (Boolean) -> Unit = {},
    onConnected: () -> Unit = {},
    onConnectionTypeClicked: (InternetConnectionType) -> Unit = {}
) {
    // Both flags survive recomposition but reset when this screen leaves composition.
    val quitDialogShown = remember {
        mutableStateOf(false)
    }
    val skipConfirmed = remember {
        mutableStateOf(false)
    }
    // The dialog is drawn on top of whichever state screen below is showing.
    if (quitDialogShown.isQuitDialogShown) {
        QuitDeviceSetUpConfirmationDialog(
            onDismissCallback = { quitDialogShown.isQuitDialogShown = false },
            onConfirmCallback = {
                quitDialogShown.isQuitDialogShown = false
                onQuit(skipConfirmed.isSkipConfirmed)
            }
        )
    }

    // Back press asks for confirmation before leaving the setup.
    BackHandler(
        onBack = {
            quitDialogShown.isQuitDialogShown = true
            skipConfirmed.isSkipConfirmed = true
        }
    )

    when (result) {
        // A missing result is handled like a failure, so the user can retry or quit instead of
        // seeing an empty screen.
        null,
        is ViewModelResult.Failure -> {
            ErrorScreen(
                textTitle = stringResource(id = R.string.choose_hub_error_getting_user_hubs_title),
                textError = stringResource(id = R.string.choose_hub_error_getting_user_hubs_description),
                secondarySystemBarCollapsed = true,
                isLoadingContent = false,
                isBackIconVisible = false,
                primaryActionText = stringResource(id = R.string.try_again),
                primaryActionCallback = { onRetry() },
                secondaryActionCallback = {
                    quitDialogShown.isQuitDialogShown = true
                }
            )
        }
        is ViewModelResult.Processing -> {
            ProgressSpinnerModalDefaultText()
        }
        is ViewModelResult.Success -> {
            // A Success must carry an AlarmHub, or the cast throws. A null connected flag counts
            // as not connected, so the type choice is shown.
            if ((result.value as AlarmHub).status.connected == true) {
                onConnected()
            } else {
                SelectInternetConnectionTypeScreen(onInternetConnectionTypeClicked = onConnectionTypeClicked)
            }
        }
        else -> {}
    }

}

/**
 * Reads and writes the same value as isSkipConfirmed. The two names only say which flag a given
 * state holds.
 */
private var MutableState<Boolean>.isQuitDialogShown: Boolean
    get() {
        return value
    }
    set(quitDialogShown) {
        value = quitDialogShown
    }

private var MutableState<Boolean>.isSkipConfirmed: Boolean
    get() {
        return value
    }
    set(skipConfirmed) {
        value = skipConfirmed
    }

@Composable
private fun InternetConnectionTypeList(
    modifier: Modifier = Modifier,
    list: List<InternetConnectionType>,
    onClick: (InternetConnectionType) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        list.forEach {
            // Each entry's title and description are string resource ids, and a tap reports that
            // entry's type.
            PelneTroListItem(
                title = stringResource(id = it.type),
                text = stringResource(id = it.description),
                startIcon = it.image,
                onClick = { onClick(it) }
            )
        }
    }
}
