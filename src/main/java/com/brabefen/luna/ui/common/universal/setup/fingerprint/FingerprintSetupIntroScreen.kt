package com.brabefen.luna.ui.common.universal.setup.fingerprint

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Fingerprint registration intro: product image and explanation, Continue and a skip button. In
 * setup the top bar closes (onSkip), in access management it goes back; the help icon calls onHelp.
 * The quit dialog shows while showQuitDialog is true.
 */
@Composable
fun FingerprintSetupIntroScreen(
    modifier: Modifier = Modifier,
    pageTitle: String,
    productImageUrl: String,
    pageSubtitle: String,
    isAccessManagement: Boolean,
    isSetup: Boolean,
    skipLabel: String,
    onSkip: () -> Unit,
    onContinue: () -> Unit,
    onHelp: () -> Unit,
    showQuitDialog: Boolean,
    quitDialogTitle: String,
    quitDialogContent: String,
    onQuitSetup: () -> Unit,
    onQuitDismiss: () -> Unit
) {
    Column(modifier = modifier.fillMaxSize()) {
        PelneTroTopBar(
            title = pageTitle,
            navIcon = if (isAccessManagement && !isSetup) Icons.ARROW_LEFT.resId else Icons.XMARK.resId,
            onNavClick = onSkip,
            actionIcon = Icons.QUESTION_MARK_CIRCLE.resId,
            onActionClick = onHelp
        )
        Column(modifier = Modifier.weight(1f)) {
            ProductImage(imageUrl = productImageUrl)
            PelneTroParagraphMediumText(modifier = Modifier.padding(MainTheme.dimens.spacing16), text = pageSubtitle)
        }
        PelneTroDoubleButtonDock(
            topButton = { PelneTroPrimaryButton(text = stringResource(R.string.all_continue), onClick = onContinue) },
            botButton = { PelneTroTertiaryButton(text = skipLabel, onClick = onSkip) }
        )
    }
    if (showQuitDialog) {
        PelneTroAlertDialog(
            title = quitDialogTitle,
            text = quitDialogContent,
            leftButtonText = stringResource(R.string.all_cancel),
            rightButtonText = stringResource(R.string.all_quit),
            leftButtonAction = onQuitDismiss,
            rightButtonAction = onQuitSetup,
            onDismissRequest = onQuitDismiss
        )
    }
}

/**
 * The same layout with one action: continueButtonOnClick runs the step, and while loadingStatus
 * answers true a spinner with loadingMessage covers the screen (loadingIndicator shows it at once).
 * The top bar shows only with isTitleBarVisible; its close icon (isCloseVisible) calls onCancel and
 * its back arrow (navigateBackVisibility) onClickButton.
 */
@Composable
fun FingerprintSetupIntroScreen(
    modifier: Modifier = Modifier,
    createTitle: String,
    productImageUrl: String,
    isCloseVisible: Boolean,
    description: String,
    loadingIndicator: Boolean,
    isTitleBarVisible: Boolean,
    navigateBackVisibility: Boolean,
    buttonText: String,
    onClickButton: () -> Unit,
    onCancel: () -> Unit,
    continueButtonOnClick: () -> Unit,
    loadingStatus: () -> Boolean,
    loadingMessage: String
) {
    Column(modifier = modifier.fillMaxSize()) {
        if (isTitleBarVisible) {
            PelneTroTopBar(
                title = createTitle,
                navIcon = if (navigateBackVisibility) Icons.ARROW_LEFT.resId else null,
                onNavClick = onClickButton,
                actionIcon = if (isCloseVisible) Icons.XMARK.resId else null,
                onActionClick = onCancel
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            ProductImage(imageUrl = productImageUrl)
            PelneTroParagraphMediumText(modifier = Modifier.padding(MainTheme.dimens.spacing16), text = description)
        }
        PelneTroDoubleButtonDock(
            topButton = { PelneTroPrimaryButton(text = buttonText, onClick = continueButtonOnClick) },
            botButton = { PelneTroTertiaryButton(text = stringResource(R.string.all_cancel), onClick = onCancel) }
        )
    }
    if (loadingIndicator || loadingStatus()) {
        PelneTroProgressSpinnerModal(loadingMessage)
    }
}

/**
 * The layout as a result page: title, text and one button; the close icon (hasCloseButton) runs the
 * same action as the button.
 */
@Composable
fun FingerprintSetupIntroScreen(
    modifier: Modifier = Modifier,
    title: String,
    content: String,
    hasCloseButton: Boolean,
    primaryButtonText: String,
    onPrimaryButtonClick: () -> Unit
) {
    Column(modifier = modifier.fillMaxSize()) {
        PelneTroTopBar(
            title = title,
            navIcon = if (hasCloseButton) Icons.XMARK.resId else null,
            onNavClick = onPrimaryButtonClick
        )
        PelneTroParagraphMediumText(modifier = Modifier.weight(1f).padding(MainTheme.dimens.spacing16), text = content)
        PelneTroButtonDock {
            PelneTroPrimaryButton(text = primaryButtonText, onClick = onPrimaryButtonClick)
        }
    }
}
