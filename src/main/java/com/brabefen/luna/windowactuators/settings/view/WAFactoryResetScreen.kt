/*
 * Shows the factory-reset page of a window-actuator hub and reacts to the shared device settings
 * view model. Four remembered flags steer what is drawn: a progress page while any request runs, a
 * confirmation dialog, a linked-lock dialog and a failure banner. The view model's results drive
 * the flags through one effect, while taps only set flags or call the view model. The flow runs
 * tap, confirm, check, then the effect's branch on the outcome.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.settings.FactoryResetError
import com.brabefen.luna.windowactuators.settings.viewmodel.WADeviceSettingsViewModel
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Factory reset of the window actuator hub [hubId]. Confirming runs the linked-lock check and then
 * the hub reset; a finished reset calls [onResetSucceed], a failed hub reset [onResetFailed]. A
 * linked lock stops the reset with a dialog, and a failed lock lookup shows a banner.
 */
@Composable
fun WAFactoryResetScreen(
    viewModel: WADeviceSettingsViewModel,
    navController: NavController,
    statusBarColor: Int,
    hubId: String,
    onResetSucceed: () -> Unit,
    onResetFailed: () -> Unit,
) {
    // Collected as Compose state, so each new result recomposes the screen and restarts the effect
    // keyed on it.
    val viewState = viewModel.viewState.collectAsState()
    // Set only from view model results, never by taps; while true it hides the page and blocks
    // back.
    val resetting = remember { mutableStateOf(false) }
    val confirmDialogShown = remember { mutableStateOf(false) }
    val linkedLockDialogShown = remember { mutableStateOf(false) }
    val failureBannerShown = remember { mutableStateOf(false) }

    // Keyed on the result value, so an equal result arriving again does not rerun the branch. Each
    // distinct result runs it once, which keeps onResetSucceed from firing on plain recomposition.
    LaunchedEffect(viewState.value) {
        // Any Processing result shows the progress page, whatever request is running.
        when (val result = viewState.value) {
            is ViewModelResult.Processing -> resetting.value = true
            is ViewModelResult.Success -> {
                resetting.value = false
                // Success states other than the two reset results and HasLinkedLock only clear the
                // progress page.
                when (result.value) {
                    WADeviceSettingsViewModel.ViewState.OwnHouseFactoryResetSuccess,
                    WADeviceSettingsViewModel.ViewState.NotOwnHouseFactoryResetSuccess -> onResetSucceed()
                    WADeviceSettingsViewModel.ViewState.HasLinkedLock -> linkedLockDialogShown.value = true
                    else -> Unit
                }
            }
            is ViewModelResult.Failure -> {
                resetting.value = false
                // Only a hub-reset error leaves the screen through onResetFailed; every other
                // failure cause keeps the page and raises the banner.
                if (result.cause is FactoryResetError.FactoryResetHubError) {
                    onResetFailed()
                } else {
                    failureBannerShown.value = true
                }
            }
        }
    }

    // No way back while the hub is resetting.
    BackHandler {
        if (!resetting.value) navController.popBackStack()
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The progress page replaces the scaffold, so the top bar's arrow, which pops without
            // checking the flag, is not on screen during a reset.
            if (resetting.value) {
                ProgressScreen(
                    title = stringResource(R.string.universal_factory_reset),
                    progressMessage = stringResource(R.string.wa_settings_factory_reset_loading),
                    false
                )
            } else {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(R.string.universal_factory_reset),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = { navController.popBackStack() }
                        )
                    }
                ) { paddingValues ->
                    ConstraintLayout(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
                        val (tip, buttons) = createRefs()
                        val spacing = MainTheme.dimens.spacing16
                        Column(
                            modifier = Modifier.constrainAs(tip) { top.linkTo(parent.top) },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            PelneTroVerticalSpacer24()
                            PelneTroParagraphMediumText(
                                modifier = Modifier.padding(horizontal = spacing),
                                text = stringResource(R.string.wa_settings_factory_reset_tip)
                            )
                        }
                        PelneTroButtonDock(
                            modifier = Modifier.constrainAs(buttons) {
                                // The button dock is pinned to the bottom with a spacing16 margin,
                                // while the tip column hangs from the top.
                                bottom.linkTo(parent.bottom, margin = spacing)
                            },
                            buttons = {
                                PelneTroPrimaryButton(
                                    text = stringResource(R.string.all_reset),
                                    onClick = { confirmDialogShown.value = true }
                                )
                            }
                        )
                    }
                }
            }
            // Dialogs are drawn after the page inside the same Surface, so they sit above it.
            // Confirming hides the dialog before calling the view model, so the progress page that
            // follows is not covered.
            if (confirmDialogShown.value) {
                PelneTroAlertDialog(
                    title = stringResource(R.string.wa_settings_factory_reset_dialog_title),
                    text = stringResource(R.string.wa_settings_factory_reset_dialog_content),
                    leftButtonText = stringResource(R.string.cancel),
                    rightButtonText = stringResource(R.string.all_reset),
                    leftButtonAction = { confirmDialogShown.value = false },
                    rightButtonAction = {
                        confirmDialogShown.value = false
                        viewModel.checkFactoryReset(hubId)
                    }
                )
            }
            // Raised only by the HasLinkedLock result. OK both hides the dialog and calls reset()
            // on the view model; the hub reset is not retried from here.
            if (linkedLockDialogShown.value) {
                PelneTroAlertDialog(
                    title = stringResource(R.string.dual_lock_setting_delinked_dialog_title),
                    text = stringResource(R.string.dual_lock_delink_before_disconnecting_hub),
                    rightButtonText = stringResource(R.string.all_ok),
                    rightButtonAction = {
                        linkedLockDialogShown.value = false
                        viewModel.reset()
                    }
                )
            }
        }
        // Placed outside the Surface but inside MainTheme, so it shows over the page or the
        // progress screen; Color(Int) reads statusBarColor as an ARGB value.
        PelneTroNegativeBanner(
            message = stringResource(R.string.wa_settings_hub_factory_reset_fail),
            visible = failureBannerShown.value,
            onDismiss = { failureBannerShown.value = false },
            hasButton = true,
            hasLeadingIcon = true,
            backgroundColor = Color(statusBarColor)
        )
    }
}
