/*
 * Shows an introductory screen with an image, explanatory text and a continue button, then decides
 * whether the user may proceed or must first see one of three bridge-related dialogs. The stateful
 * entry composable reads the product image URL from the view model and starts a resource load. It
 * then hands plain values and function references to the stateless composable, which owns the
 * layout. Dialog visibility lives in remembered local state, seeded from optional flags. Previews
 * use those flags to render each dialog open without clicking. Every dialog's cancel action only
 * hides it, while its confirm action hides it and then calls a navigation callback.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.matter.viewmodel.MatterViewModel
import coil.compose.AsyncImage
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Root screen for displaying matter introduction content.
 */
@Composable
fun MatterIntroductionScreen(
    viewModel: MatterViewModel,
    onContinue: () -> Unit,
    onNavigateToLockSettings: () -> Unit,
    onNavigateToBridgeSettings: () -> Unit,
    onBackPressed: () -> Unit
) {
    // collectAsState subscribes to the view model's URL stream, so this screen recomposes and the
    // image model changes each time a new value is emitted.
    val url by viewModel.productImageUrl.collectAsState()
    // Keyed on Unit, this effect runs once when the screen enters composition and is not repeated
    // on recomposition; it runs again only if the screen leaves and re-enters composition.
    LaunchedEffect(Unit) {
        viewModel.getDeviceResources()
    }

    // The three checks are passed as function references rather than evaluated values, so the view
    // model is asked at the moment of each click and answers reflect its state at that time, not
    // at composition.
    MatterIntroductionStatelessScreen(
        matterLogoImageUrl = url,
        shouldWarnToRemoveExternalBridge = viewModel::shouldWarnToRemoveExternalBridge,
        isMultiDeviceBridgeInUse = viewModel::isMultiDeviceBridgeInUse,
        shouldWarnToInstallInternalBridge = viewModel::shouldWarnToInstallInternalBridge,
        onContinue = onContinue,
        onNavigateToLockSettings = onNavigateToLockSettings,
        onNavigateToBridgeSettings = onNavigateToBridgeSettings,
        onBackPressed = onBackPressed
    )
}

/**
 * Light weight screen for displaying matter introduction content.
 */
@Composable
fun MatterIntroductionStatelessScreen(
    matterLogoImageUrl: String,
    shouldWarnToRemoveExternalBridge: () -> Boolean,
    isMultiDeviceBridgeInUse: () -> Boolean,
    shouldWarnToInstallInternalBridge: () -> Boolean,
    onContinue: () -> Unit,
    onNavigateToLockSettings: () -> Unit,
    onNavigateToBridgeSettings: () -> Unit,
    onBackPressed: () -> Unit,
    isConnectedDialogVisible: Boolean = false,
    isLockSettingsDialogVisible: Boolean = false,
    isInternalBridgeDialogVisible: Boolean = false
) {
    // remember has no key, so each flag seeds only the first composition; later changes to the
    // incoming parameter are ignored and only the button and dialog actions below change
    // visibility afterwards.
    var connectedDialogVisible by remember { mutableStateOf(isConnectedDialogVisible) }
    var lockSettingsDialogVisible by remember { mutableStateOf(isLockSettingsDialogVisible) }
    var internalBridgeDialogVisible by remember { mutableStateOf(isInternalBridgeDialogVisible) }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                PelneTroTopBar(
                    title = stringResource(R.string.matter_introduction_title),
                    onNavClick = onBackPressed,
                    navIcon = Icons.ARROW_LEFT.resId
                )

                // Within the height left below the top bar, this column and the button column
                // share space 0.8 to 0.2; for example, 600dp remaining gives 480dp here and 120dp
                // for the button area.
                Column(
                    modifier = Modifier
                        .weight(0.8f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                ) {
                    Column(
                        modifier = Modifier
                            .weight(0.8f)
                            .fillMaxWidth()
                            .padding(vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Coil loads the URL asynchronously; if loading fails, the local ic_matter
                        // drawable is drawn instead. FillBounds stretches the result to exactly
                        // 100 by 100dp whatever its aspect ratio. A null content description
                        // leaves the image unannounced by accessibility services.
                        AsyncImage(
                            modifier = Modifier
                                .width(100.dp)
                                .height(100.dp),
                            model = matterLogoImageUrl,
                            contentDescription = null,
                            contentScale = ContentScale.FillBounds,
                            error = painterResource(id = R.drawable.ic_matter)
                        )

                        // wrapContentWidth lets centred text take only the width it needs, while
                        // the padding keeps at least 20dp between the text and each screen edge.
                        Text(
                            text = stringResource(R.string.matter_introduction_subtitle),
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .wrapContentHeight()
                                .wrapContentWidth()
                                .padding(horizontal = 20.dp)
                        )

                        Text(
                            text = stringResource(R.string.matter_introduction_content),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .wrapContentHeight()
                                .wrapContentWidth()
                                .padding(horizontal = 20.dp)
                        )
                    }
                }

                // spacedBy with Alignment.Bottom packs the children against the bottom of this 20
                // percent area, so the button sits 10dp above the bottom edge because of the
                // padding.
                Column(
                    modifier = Modifier
                        .weight(0.2f)
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Bottom),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The checks run in a fixed order and the first true one wins, so at most one
                    // dialog opens per click. If both the external-bridge check and the
                    // multi-device check return true, only the bridge-connected dialog appears and
                    // the later checks are not called. onContinue runs only when all three return
                    // false.
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.all_continue),
                        onClick = {
                            if (shouldWarnToRemoveExternalBridge()) {
                                connectedDialogVisible = true
                            } else if (isMultiDeviceBridgeInUse()) {
                                lockSettingsDialogVisible = true
                            } else if (shouldWarnToInstallInternalBridge()) {
                                internalBridgeDialogVisible = true
                            } else {
                                onContinue()
                            }
                        }
                    )
                }
            }
        }
    }

    // Cancel only hides the dialog. Confirm clears the flag before calling the navigation
    // callback, so the dialog is already closed when control returns from navigation.
    if (connectedDialogVisible) {
        PelneTroAlertDialog(
            title = stringResource(R.string.matter_bridge_connected_dialog_title),
            text = stringResource(R.string.matter_bridge_connected_dialog_content),
            rightButtonText = stringResource(R.string.matter_navigate_to_bridge_settings),
            leftButtonText = stringResource(R.string.all_cancel),
            leftButtonAction = { connectedDialogVisible = false },
            rightButtonAction = {
                connectedDialogVisible = false
                onNavigateToBridgeSettings()
            }
        )
    }

    // This dialog reuses the bridge-connected title and text from the previous dialog, but its
    // confirm button names and opens lock settings instead of bridge settings.
    if (lockSettingsDialogVisible) {
        PelneTroAlertDialog(
            title = stringResource(R.string.matter_bridge_connected_dialog_title),
            text = stringResource(R.string.matter_bridge_connected_dialog_content),
            rightButtonText = stringResource(R.string.matter_navigate_to_lock_settings),
            leftButtonText = stringResource(R.string.all_cancel),
            leftButtonAction = { lockSettingsDialogVisible = false },
            rightButtonAction = {
                lockSettingsDialogVisible = false
                onNavigateToLockSettings()
            }
        )
    }

    // This dialog has its own title and text, yet like the multi-device dialog it sends the user
    // to lock settings on confirm.
    if (internalBridgeDialogVisible) {
        PelneTroAlertDialog(
            title = stringResource(R.string.matter_internal_bridge_required_dialog_title),
            text = stringResource(R.string.matter_internal_bridge_required_dialog_content),
            rightButtonText = stringResource(R.string.matter_navigate_to_lock_settings),
            leftButtonText = stringResource(R.string.all_cancel),
            leftButtonAction = { internalBridgeDialogVisible = false },
            rightButtonAction = {
                internalBridgeDialogVisible = false
                onNavigateToLockSettings()
            }
        )
    }
}

// Previews

@Preview
@Composable
fun MatterIntroductionScreenPreviewWithThread() {
    // With every check returning false, no dialog starts open, and a click in interactive preview
    // would go straight to the empty onContinue.
    MatterIntroductionStatelessScreen(
        matterLogoImageUrl = "https://csa-iot.org/wp-content/uploads/2022/09/matter_lkup_rgb_night.png",
        shouldWarnToRemoveExternalBridge = { false },
        isMultiDeviceBridgeInUse = { false },
        shouldWarnToInstallInternalBridge = { false },
        onContinue = {},
        onNavigateToLockSettings = {},
        onNavigateToBridgeSettings = {},
        onBackPressed = {}
    )
}

@Preview
@Composable
fun MatterIntroductionScreenPreviewWithWIFI() {
    // The arguments are the same as in the preceding preview, so it renders the same screen with
    // no dialog open.
    MatterIntroductionStatelessScreen(
        matterLogoImageUrl = "https://csa-iot.org/wp-content/uploads/2022/09/matter_lkup_rgb_night.png",
        shouldWarnToRemoveExternalBridge = { false },
        isMultiDeviceBridgeInUse = { false },
        shouldWarnToInstallInternalBridge = { false },
        onContinue = {},
        onNavigateToLockSettings = {},
        onNavigateToBridgeSettings = {},
        onBackPressed = {}
    )
}

@Preview
@Composable
fun MatterIntroductionScreenPreviewWithoutInternalBridge() {
    // The internal-bridge dialog is forced open through its initial flag, independent of the
    // checks. A click on continue here would instead open the bridge-connected dialog, because the
    // first check returns true.
    MatterIntroductionStatelessScreen(
        matterLogoImageUrl = "https://csa-iot.org/wp-content/uploads/2022/09/matter_lkup_rgb_night.png",
        shouldWarnToRemoveExternalBridge = { true },
        isMultiDeviceBridgeInUse = { true },
        shouldWarnToInstallInternalBridge = { false },
        onContinue = {},
        onNavigateToLockSettings = {},
        onNavigateToBridgeSettings = {},
        onBackPressed = {},
        isInternalBridgeDialogVisible = true
    )
}

@Preview
@Composable
fun MatterIntroductionScreenPreviewWithWIFIExternalBridgeEnabledSingle() {
    // The connected dialog starts open, which matches what a click would produce here, since the
    // first check is the only one returning true.
    MatterIntroductionStatelessScreen(
        matterLogoImageUrl = "https://csa-iot.org/wp-content/uploads/2022/09/matter_lkup_rgb_night.png",
        shouldWarnToRemoveExternalBridge = { true },
        isMultiDeviceBridgeInUse = { false },
        shouldWarnToInstallInternalBridge = { false },
        onContinue = {},
        onNavigateToLockSettings = {},
        onNavigateToBridgeSettings = {},
        onBackPressed = {},
        isConnectedDialogVisible = true
    )
}

@Preview
@Composable
fun MatterIntroductionScreenPreviewWithWIFIExternalBridgeEnabledMulti() {
    // The lock-settings dialog starts open through its flag. Because the external-bridge check
    // also returns true, a click in this configuration would open the bridge-connected dialog
    // rather than this one.
    MatterIntroductionStatelessScreen(
        matterLogoImageUrl = "https://csa-iot.org/wp-content/uploads/2022/09/matter_lkup_rgb_night.png",
        shouldWarnToRemoveExternalBridge = { true },
        isMultiDeviceBridgeInUse = { true },
        shouldWarnToInstallInternalBridge = { false },
        onContinue = {},
        onNavigateToLockSettings = {},
        onNavigateToBridgeSettings = {},
        onBackPressed = {},
        isLockSettingsDialogVisible = true
    )
}
