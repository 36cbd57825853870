/*
 * Lays out the house-selection setup screen from state and callbacks that the caller supplies. It
 * shows a scaffold with a close-only top bar and a house list body, an optional quit confirmation
 * dialog, and a network error overlay. It keeps no state of its own. Every flag and every click
 * passes through its parameters, so the caller owns loading, selection and dialog visibility.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.MyHouseData
import com.brabefen.luna.ui.common.ErrorScreen

@Composable
fun ChooseHouseScreenContent(
    showQuitDialog: Boolean,
    quitDialogType: QuitConfirmationAlertDialog.Type,
    onQuitDialogButton1Click: () -> Unit,
    onQuitDialogButton2Click: () -> Unit,
    showErrorDialog: Boolean,
    onRetryClick: () -> Unit,
    onErrorContainerCloseButtonClick: () -> Unit,
    onBackClick: () -> Unit,
    isLoading: Boolean,
    housesList: List<MyHouseData>,
    selectedHouse: MyHouseData?,
    onHouseSelectedClick: (MyHouseData) -> Unit,
    showNextAlertForHouses: Boolean,
    onNextClick: () -> Unit,
    onSkipClick: () -> Unit
) {
    // The body is first built from the list state and then called with the scaffold padding. Next
    // is enabled by showNextAlertForHouses, and skip is wired to the body's create action.
    Scaffold(
        topBar = { SettingTopBar(onClose = onBackClick) },
        content = { paddingValues ->
            ChooseHouseBodyContent(
                showLoading = isLoading,
                houses = housesList,
                selectedHouse = selectedHouse,
                onHouseSelected = onHouseSelectedClick,
                primaryEnabled = showNextAlertForHouses,
                onPrimaryClick = onNextClick,
                onCreateClick = onSkipClick
            )(paddingValues)
        }
    )

    // The dialog is composed only while showQuitDialog is true; button 1 quits and button 2
    // cancels.
    if (showQuitDialog)
        QuitConfirmationAlertDialog.Compose(
            type = quitDialogType,
            onQuit = onQuitDialogButton1Click,
            onCancel = onQuitDialogButton2Click
        )

    // The overlay is always composed with isVisible true, while showErrorDialog decides whether
    // the error shows; only retry and close are offered.
    ErrorScreen(
        isVisible = true,
        showContent = showErrorDialog,
        title = stringResource(R.string.dialog_title_error),
        message = stringResource(R.string.network_error_dialog_content),
        showPrimary = true,
        showSecondary = false,
        showTertiary = false,
        showClose = true,
        showBack = false,
        primaryText = stringResource(R.string.try_again),
        onPrimaryClick = onRetryClick,
        onCloseClick = onErrorContainerCloseButtonClick
    )
}
