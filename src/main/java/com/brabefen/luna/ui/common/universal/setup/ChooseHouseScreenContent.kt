package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.MyHouseData
import com.brabefen.luna.ui.common.ErrorScreen

/**
 * Stateless screen: every flag and callback comes from the caller. The dialogs are composed after
 * the Scaffold so they draw on top of it.
 */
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
    Scaffold(
        topBar = { ChooseHouseBackHandler(onBackClick = onBackClick) },
        content = { paddingValues ->
            ChooseHouseContent(
                paddingValues = paddingValues,
                isLoading = isLoading,
                housesList = housesList,
                selectedHouse = selectedHouse,
                onHouseSelectedClick = onHouseSelectedClick,
                showNextAlertForHouses = showNextAlertForHouses,
                onNextClick = onNextClick,
                onSkipClick = onSkipClick
            )
        }
    )

    // Composed only while showQuitDialog is true. Button 1 maps to the positive action and button
    // 2 to the negative one.
    if (showQuitDialog)
        QuitConfirmationAlertDialog.Compose(
            type = quitDialogType,
            positiveButtonCallBack = onQuitDialogButton1Click,
            negativeButtonCallback = onQuitDialogButton2Click
        )

    // Always composed; showErrorDialog only toggles the container. Only retry (container button 1)
    // and close are enabled, so no button-2 callback is needed.
    ErrorScreen(
        showContainer = showErrorDialog,
        containerTitle = stringResource(R.string.dialog_title_error),
        containerContent = stringResource(R.string.network_error_dialog_content),
        enableContainerButton1 = true,
        enableContainerButton2 = false,
        enableContainerCloseButton = true,
        enableButton1 = false,
        enableButton2 = false,
        button1Text = stringResource(R.string.try_again),
        onContainerButton1Callback = onRetryClick,
        onContainerCloseButtonCallback = onErrorContainerCloseButtonClick
    )
}
