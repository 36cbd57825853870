/*
 * Renders one step of lock calibration as a screen with a titled top bar and close icon, an
 * optional product image and description, and a bottom button that can show progress. The screen
 * composable collects the view model's loading state, wraps the layout in page tracking and the
 * theme, and hands plain values and callbacks to a stateless content composable. Page, duration,
 * continue and quit analytics fire only when the state is ReadyForCalibrating. Two previews render
 * the content with loading on and off.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.setup.DeviceSetupAnalytic
import com.brabefen.luna.analytics.setup.lock.calibration.CalibrationPageEvent
import com.brabefen.luna.analytics.setup.lock.calibration.CalibrationPageEvent.BeginPageDuration
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.settings.calibration.reskin.LockCalibrationReskinnedViewModel
import com.brabefen.luna.ui.settings.calibration.reskin.state.CalibrateState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun CalibrationInstallationScreen(
    viewModel: LockCalibrationReskinnedViewModel,
    calibrateState: CalibrateState,
    title: String,
    description: String,
    imageUrl: String?,
    primaryButtonText: String,
    onCloseIcon: () -> Unit,
    onPrimaryButton: () -> Unit
) {
    // Collecting with lifecycle awareness stops updates while the screen is not at least started;
    // the value is read later inside the theme so recomposition picks up each new loading flag.
    val loadingState = viewModel.loadingState.collectAsStateWithLifecycle()
    // Any state other than ReadyForCalibrating counts as a later page, so every analytics call
    // below is skipped for it.
    val isFirstPage = calibrateState is CalibrateState.ReadyForCalibrating
    // takeIf turns both the event and the duration factory into null on later pages; the key is
    // the state itself, so each distinct state is tracked as its own page.
    TrackPage(
        event = CalibrationPageEvent.BeginPage(description).takeIf { isFirstPage },
        durationEvent = ::BeginPageDuration.takeIf { isFirstPage },
        pageKey = calibrateState
    ) {
        MainTheme {
            // An empty callback is passed to the back handler, so no navigation work is done here
            // on back.
            BackHandler(onBack = {})
            val isLoading = loadingState.value.isShowLoadingState
            // Arguments are positional and must follow the content signature order: title, image,
            // description, button text, click, loading flag, close.
            CalibrationInstallationContent(
                title,
                imageUrl,
                description,
                primaryButtonText,
                {
                    // The caller's action runs first and the continue click is logged afterwards,
                    // only on the first page.
                    onPrimaryButton()
                    if (isFirstPage) {
                        DeviceSetupAnalytic.log(CalibrationPageEvent.BeginPageContinueClick(primaryButtonText))
                    }
                },
                isLoading,
                {
                    // Close works the same way: the caller's action runs, then the quit click is
                    // logged only on the first page.
                    onCloseIcon()
                    if (isFirstPage) {
                        DeviceSetupAnalytic.log(CalibrationPageEvent.BeginPageQuitClick)
                    }
                }
            )
        }
    }
}

/**
 * Stateless: everything comes in as parameters, and a null image URL or description simply leaves
 * that element out.
 */
@Composable
fun CalibrationInstallationContent(
    title: String,
    imageUrl: String?,
    description: String?,
    primaryButtonText: String,
    onPrimaryButtonClick: () -> Unit,
    isLoading: Boolean,
    onCloseIcon: () -> Unit
) {
    Surface(Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    title = title,
                    trailingIcon = Icons.XMARK.resId,
                    onTrailingClick = onCloseIcon
                )
            },
            bottomBar = {
                ButtonWithProgressScreen(
                    showProgress = isLoading,
                    primaryButtonText = primaryButtonText,
                    onPrimaryButtonClick = onPrimaryButtonClick
                )
            }
        ) { paddingValues ->
            ConstraintLayout(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
            ) {
                val (column) = createRefs()

                Column(
                    modifier = Modifier
                        .constrainAs(column) {
                            // Linking all four edges to the parent with fillToConstraints makes
                            // the column take the whole padded area between the top and bottom
                            // bars.
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end)
                            height = Dimension.fillToConstraints
                            width = Dimension.fillToConstraints
                        }
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(MainTheme.dimens.spacing16),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Only null skips the image; any non-null string, including what the previews
                    // pass, still creates a ProductImage.
                    imageUrl?.let {
                        ProductImage(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            imageUrl = imageUrl,
                            scale = ContentScale.Crop
                        )
                    }

                    description?.let {
                        PelneTroParagraphMediumText(
                            text = description,
                            modifier = Modifier
                                .semantics(mergeDescendants = false) {
                                    contentDescription = description
                                }
                                .padding(
                                    horizontal = MainTheme.dimens.spacing16,
                                    0.dp
                                ),
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows the bottom button in its progress state by passing isLoading as true.
 */
@Preview(showBackground = true, backgroundColor = 0xffffffff)
@Composable
fun CalibrationInstallationShowLoadingPreview() = CalibrationInstallationContent(
    stringResource(R.string.calibration_title),
    "", "Description",
    stringResource(R.string.all_done),
    onPrimaryButtonClick = {},
    isLoading = true,
    onCloseIcon = {})

/**
 * Same content with isLoading false, showing the button without progress.
 */
@Preview(showBackground = true, backgroundColor = 0xffffffff)
@Composable
fun CalibrationInstallationHideLoadingPreview() = CalibrationInstallationContent(
    stringResource(R.string.calibration_title),
    "", "Description",
    stringResource(R.string.all_done),
    {}, isLoading = false, onCloseIcon = {})
