/*
 * Builds the calibration guideline step as two layers. CalibrationGuidelineScreen reads the view
 * model's loading state and the calibration assets, then hands plain values and callbacks to
 * CalibrationGuidelineContent, which lays out an image, instruction texts and buttons. The screen
 * owns whether the disable-door-sense dialog is showing; the content only reads that flag and asks
 * for changes through showDisableDoorSenseDialog. Confirming the dialog tells the view model to
 * remove the door sense steps and then to move to the next calibration step.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationAssetsModel
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.settings.calibration.reskin.LockCalibrationReskinnedViewModel
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Vertical padding applied above and below the subtitle link, so that text takes 120dp of height
 * plus the text itself.
 */
val BorderWidth = 60.dp

/**
 * Stateless, so the caller decides whether the dialog is showing and must update showDisableDialog
 * when showDisableDoorSenseDialog is called.
 */
@Composable
fun CalibrationGuidelineContent(modifier: Modifier,
                                isLoading:Boolean,
                                image: String?,
                                title: String?,
                                subtitle: String?,
                                primaryButtonText: String,
                                secondaryButtonText: String,
                                onContinueClicked: () -> Unit,
                                onDoorSenseInstallationInstructionClicked: () -> Unit,
                                onDisableDoorSenseConfirmed: () -> Unit,
                                showDisableDialog: Boolean,
                                showDisableDoorSenseDialog: (Boolean) -> Unit) {
    // The image and texts stack at the top, and the button group is pushed to the bottom by the
    // weighted spacer.
    Column(modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // Image
        ProductImage(
            imageUrl = image,
            scale = ContentScale.Crop
        )
        // Main Instruction
        title?.let {
            // A null title leaves out the text and its top padding completely.
            PelneTroParagraphMediumText(
                modifier = Modifier.fillMaxWidth()
                    .padding(top = MainTheme.dimens.spacing24)
                    .padding(horizontal = MainTheme.dimens.spacing16),
                text = title,
                textAlign = TextAlign.Start
            )
        }
        // Sub Instruction
        subtitle?.let {
            // An empty subtitle is skipped so the 120dp padded block does not appear, but a blank
            // one such as " " is still drawn.
            if(subtitle.isNotEmpty()) {
                // Add a box with padding around the text
                Box(modifier = Modifier.fillMaxWidth()
                    ,contentAlignment = Alignment.Center
                    ) {
                    // clickable comes before padding, so the tap area includes the 60dp of padding
                    // above and below the text.
                    PelneTroLabelSmallText( modifier = Modifier.clickable {
                            onDoorSenseInstallationInstructionClicked()
                        }
                        .padding(vertical = BorderWidth),
                        text = subtitle,
                        color = MainTheme.colors.contentPrimary)
                }
            }
        }
        // Takes all leftover height in the column, which keeps the buttons at the bottom of the
        // screen.
        Spacer(modifier =Modifier.weight(1f))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Continue Button
            ButtonWithProgressScreen(showProgress = isLoading,
                primaryButtonText = primaryButtonText,
                onPrimaryButtonClick = onContinueClicked)
            // Cancel Button
            if(secondaryButtonText.isNotBlank()) {
                // Shown only for non-blank text, and the screen passes "" when no asset text
                // exists, so a missing secondary label hides this button. It is disabled while
                // loading.
                PelneTroTertiaryButton(
                    text = secondaryButtonText,
                    enabled = !isLoading
                ) {
                    // Does not disable anything yet; it only asks the owner to show the
                    // confirmation dialog.
                    showDisableDoorSenseDialog(true)
                }
            }

            PelneTroVerticalSpacer12()
        }
    }

    // Drawn outside the Column, as a sibling, and its visibility comes only from the parameter.
    if(showDisableDialog) {
        // Continue closes the dialog before it runs the confirm action. Cancel only closes it.
        PelneTroAlert(
            title = stringResource(R.string.calibration_disable_doorsense_title),
            text =stringResource(R.string.calibration_disable_doorsense_message),
            firstButtonText = stringResource(R.string.continue_string),
            secondButtonText = stringResource(R.string.all_cancel),
            onFirstButtonClick =  {
                showDisableDoorSenseDialog(false)
                onDisableDoorSenseConfirmed()
            },
            onSecondButtonClick = {
                showDisableDoorSenseDialog(false)
            })
    }
}

/**
 * Preview of the idle state, with the secondary button enabled and no image URL.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun CalibrationGuidelineHideLoadingPreview() {
    CalibrationGuidelineContent(
        modifier = Modifier.padding(0.dp),
        isLoading = false,
        image = null,
        title = "Instruction" ,
        subtitle = "Sub Instruction",
        primaryButtonText = stringResource(R.string.continue_string),
        secondaryButtonText = stringResource(R.string.all_cancel),
        onContinueClicked = {},
        onDoorSenseInstallationInstructionClicked = {},
        onDisableDoorSenseConfirmed = {},
        showDisableDialog = false,
        showDisableDoorSenseDialog = {})
}

/**
 * Same inputs as the idle preview, but loading is on, so the primary button shows progress and the
 * cancel button is disabled.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
fun CalibrationGuidelineShowLoadingPreview() {
    CalibrationGuidelineContent(
        modifier = Modifier.padding(0.dp),
        isLoading = true,
        image = null,
        title = "Instruction" ,
        subtitle = "Sub Instruction",
        primaryButtonText = stringResource(R.string.continue_string),
        secondaryButtonText = stringResource(R.string.all_cancel),
        onContinueClicked = {},
        onDoorSenseInstallationInstructionClicked = {},
        onDisableDoorSenseConfirmed = {},
        showDisableDialog = false,
        showDisableDoorSenseDialog = {})
}

/**
 * Connects the view model and assets to the content and keeps the dialog flag locally.
 */
@Composable
fun CalibrationGuidelineScreen(viewModel: LockCalibrationReskinnedViewModel,
                               calibrationAssets: CalibrationAssetsModel?,
                               onCloseIcon: () -> Unit,
                               onDoorSenseInstallationInstructionClicked: () -> Unit,
                               onContinueClicked: () -> Unit) {
    // Collection pauses when the lifecycle falls below the started state, so isLoading follows the
    // view model only while the screen is visible.
    val loadingState = viewModel.loadingState.collectAsStateWithLifecycle()
    // remember keeps the flag across recompositions but not across configuration changes, so an
    // open dialog closes on rotation.
    val showDisableDialogState = remember {mutableStateOf(false)}

    MainTheme() {
        BackHandler {}
        // The close icon in the top bar calls onCloseIcon directly, and the Scaffold's inner
        // padding is passed down so the content is not hidden under the bar.
        Scaffold(topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.calibration_title),
                navIcon = Icons.XMARK.resId,
                onNavClick = onCloseIcon
            )
        },
            modifier = Modifier.fillMaxSize(),
            content = { padding ->
                val isLoading = loadingState.value.isShowLoadingState
                CalibrationGuidelineContent(
                    modifier = Modifier.padding(padding),
                    isLoading = isLoading,
                    image = calibrationAssets?.image,
                    title =  calibrationAssets?.instructionText,
                    subtitle =  calibrationAssets?.helpLinks?.firstOrNull()?.text,
                    primaryButtonText = calibrationAssets?.primaryButtonText ?: "",
                    secondaryButtonText = calibrationAssets?.secondaryButtonText ?: "",
                    onContinueClicked = onContinueClicked,
                    onDoorSenseInstallationInstructionClicked = onDoorSenseInstallationInstructionClicked,
                    onDisableDoorSenseConfirmed = {
                        viewModel.removeDoorSenseSteps()
                        viewModel.handleNextCalibrationStep()
                    },
                    showDisableDialog = showDisableDialogState.value,
                    showDisableDoorSenseDialog = {showDisableDialogState.value = it})
            })
    }
}
