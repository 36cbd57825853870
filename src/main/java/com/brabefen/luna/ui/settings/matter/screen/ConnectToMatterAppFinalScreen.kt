/*
 * Shows the last step of connecting a device to a Matter app, chosen by the view model's
 * commissioning-mode request state. The stateful entry collects that state and the product image
 * URL, requests device resources once, and passes everything to a stateless screen. The stateless
 * screen maps Initial and Loading to the start screen, Success to a ready screen with a bottom
 * sheet of apps, and Failure to an error screen. Starting and retrying both call
 * setLockInCommissionMode, while quitting after a failure resets the state to Initial. The
 * previews render each state with an empty app list.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.DoubleButtonInformationScreen
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.common.SingleButtonInformationScreen
import com.brabefen.luna.ui.settings.matter.model.CommissioningAppModel
import com.brabefen.luna.ui.settings.matter.viewmodel.MatterViewModel
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroParagraphExtraSmallText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.PelneTroVerticalSpacer80
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R

/**
 * Sets both the logo's box size and the maximum width of the app name under it, so a label never
 * grows wider than its 80dp logo.
 */
private val logoSize = 80.dp

/**
 * Built lazily as an empty list and read only by the previews through sampleCommissioningApps, so
 * the preview app row has no items.
 */
private val sampleApps: List<CommissioningAppModel> by lazy {
    emptyList()
}

/**
 * Links the view model to the stateless screen, wiring view-model methods into the begin, retry
 * and quit callbacks and passing the other callbacks straight through.
 */
@Composable
fun ConnectToMatterAppFinalScreen(
    viewModel: MatterViewModel,
    commissioningAppList: List<CommissioningAppModel>,
    onBackPressed: () -> Unit,
    onEnteredCommissioningMode: () -> Unit,
    onLaunchApp: (packageName: String) -> Unit,
    onGetHelp: () -> Unit
) {
    // collectAsState recomposes on each new request state or image URL, and the stateless screen's
    // when then picks the matching sub-screen again.
    val commissioningModeRequestState by viewModel.commissioningModeRequestState.collectAsState()
    val productImageUrl by viewModel.productImageUrl.collectAsState()

    // The Unit key makes this run only once each time the screen enters composition, not on every
    // recomposition that new state triggers.
    LaunchedEffect(Unit) {
        viewModel.getDeviceResources()
    }

    // Begin and try again both go to setLockInCommissionMode, so a retry sends the same request as
    // the first attempt.
    ConnectToMatterAppFinalStatelessScreen(
        viewState = commissioningModeRequestState,
        productImageUrl = productImageUrl,
        commissioningAppList = commissioningAppList,
        onBeginConnecting = viewModel::setLockInCommissionMode,
        onEnteredCommissioningMode = onEnteredCommissioningMode,
        onLaunchApp = onLaunchApp,
        onBackPressed = onBackPressed,
        onQuitCommissioning = { viewModel.updateState(MatterViewModel.CommissioningModeRequestState.Initial) },
        onTryAgain = viewModel::setLockInCommissionMode,
        onGetHelp = onGetHelp
    )
}

/**
 * Holds no state of its own, so the previews can drive it with fixed states and no-op callbacks.
 */
@Composable
fun ConnectToMatterAppFinalStatelessScreen(
    viewState: MatterViewModel.CommissioningModeRequestState,
    productImageUrl: String,
    commissioningAppList: List<CommissioningAppModel>,
    onBeginConnecting: () -> Unit,
    onEnteredCommissioningMode: () -> Unit,
    onLaunchApp: (packageName: String) -> Unit,
    onBackPressed: () -> Unit,
    onQuitCommissioning: () -> Unit,
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit
) {
    // Any state other than these four draws nothing, because the else branch is empty.
    when (viewState) {
        MatterViewModel.CommissioningModeRequestState.Initial -> StartCommissioningMode(
            onBeginConnecting,
            onBackPressed,
            productImageUrl
        )
        // Shows the spinner and also keeps the start screen underneath, so the page behind the
        // spinner stays the same while the request runs.
        MatterViewModel.CommissioningModeRequestState.Loading -> {
            PelneTroProgressSpinnerModal(stringResource(R.string.all_connecting_ellipsis))
            StartCommissioningMode(
                onBeginConnecting,
                onBackPressed,
                productImageUrl
            )
        }
        MatterViewModel.CommissioningModeRequestState.Success -> CommissioningModeReady(
            productImageUrl,
            commissioningAppList,
            onEnteredCommissioningMode,
            onLaunchApp
        )
        is MatterViewModel.CommissioningModeRequestState.Failure -> CommissioningModeError(
            onQuitCommissioning,
            onTryAgain,
            onGetHelp
        )
        else -> {}
    }
}

/**
 * Shows the ready screen inside a modal bottom sheet layout. The secondary button toggles the
 * sheet that lists the commissioning apps.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun CommissioningModeReady(
    productImageUrl: String,
    commissioningAppList: List<CommissioningAppModel>,
    onEnteredCommissioningMode: () -> Unit,
    onLaunchApp: (packageName: String) -> Unit
) {
    // Used for every show and hide of the sheet, because the sheet's show and hide are suspend
    // calls that need a coroutine.
    val scope = rememberCoroutineScope()
    // The sheet starts hidden, so it only appears after the secondary button or a toggle opens it.
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // A second remembered scope, used only to launch the app callback. Both scopes are cancelled
    // when this composable leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // The lambda given to BackHandler only hides the sheet when it is visible. If the sheet is
    // hidden, it does nothing and never opens the sheet.
    BackHandler {
        closeBottomSheet(modalBottomSheetState, scope)
    }

    // Only the top two corners use this radius. The bottom corners are set to 0dp, so only the
    // sheet's top edge is rounded.
    val radius = MainTheme.dimens.spacing16
    ModalBottomSheetLayout(
        sheetContent = {
            AppsBottomSheet(
                commissioningAppList,
                onLaunchApp = { packageName ->
                    coroutineScope.launch {
                        // onLaunchApp runs inside a launched coroutine, after the click handler
                        // returns. Right after the launch, closeBottomSheet queues a hide in the
                        // other scope.
                        onLaunchApp(packageName)
                    }
                    closeBottomSheet(modalBottomSheetState, scope)
                },
                onClose = {
                    toggleBottomSheet(scope, modalBottomSheetState)
                }
            )
        },
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = radius, topEnd = radius, bottomStart = 0.dp, bottomEnd = 0.dp),
        content = {
            DoubleButtonInformationScreen(
                title = stringResource(R.string.matter_connect_to_matter_app_title),
                infoMessage = stringResource(R.string.matter_connect_to_matter_app_commissioning_mode_ready_info_message),
                showFooter = false,
                primaryButtonText = stringResource(R.string.all_done),
                secondaryButtonText = stringResource(R.string.matter_connect_to_matter_app_commissioning_mode_ready_choose_app_button),
                onPrimaryClick = onEnteredCommissioningMode,
                onSecondaryClick = {
                    toggleBottomSheet(scope, modalBottomSheetState)
                },
                imageUrl = productImageUrl,
                showSecondaryButton = true
            )
        }
    )
}

/**
 * Reads isVisible before toggling, which turns the toggle into close-only. A visible sheet gets a
 * hide, and a hidden one is left alone.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun closeBottomSheet(modalBottomSheetState: ModalBottomSheetState, scope: CoroutineScope) {
    if (modalBottomSheetState.isVisible) {
        toggleBottomSheet(scope, modalBottomSheetState)
    }
}

/**
 * isVisible is read inside the coroutine when it runs, not at the call. A visible sheet is hidden
 * and a hidden one is shown, each suspending until its animation finishes.
 */
@OptIn(ExperimentalMaterialApi::class)
private fun toggleBottomSheet(scope: CoroutineScope, modalBottomSheetState: ModalBottomSheetState) {
    scope.launch {
        if (modalBottomSheetState.isVisible) modalBottomSheetState.hide() else modalBottomSheetState.show()
    }
}

/**
 * Back presses here quit commissioning, which sets the state to Initial and brings back the start
 * screen.
 */
@Composable
private fun CommissioningModeError(
    onQuitCommissioning: () -> Unit,
    onTryAgain: () -> Unit,
    onGetHelp: () -> Unit
) {
    BackHandler { onQuitCommissioning() }

    // The skip button shows the try-again text and calls onTryAgain, the report button
    // calls onTryAgain, and the Wi-Fi-off tips icon calls onGetHelp.
    ErrorScreen(
        title = stringResource(R.string.all_error),
        message = stringResource(R.string.matter_connect_to_matter_app_final_failure_info_message),
        showBack = false,
        showClose = false,
        showSecondary = true,
        primaryText = stringResource(R.string.all_try_again),
        secondaryText = stringResource(R.string.all_try_again),
        tertiaryText = stringResource(R.string.all_get_help),
        onPrimaryClick = onTryAgain,
        onSecondaryClick = onTryAgain,
        onTertiaryClick = onGetHelp
    )
}

/**
 * The whole column is the click target, so tapping the logo or the name both call onClick.
 */
@Composable
private fun AppItem(model: CommissioningAppModel, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The padding is applied inside the 80dp size, so the drawn logo is 80dp minus spacing8 on
        // every side.
        ProductImage(
            modifier = Modifier
                .size(logoSize)
                .padding(MainTheme.dimens.spacing8),
            imageUrl = model.logoUrl)
        PelneTroVerticalSpacer8()
        // A long name wraps to at most two lines within the logo's width, and any further text is
        // cut off with an ellipsis.
        PelneTroParagraphExtraSmallText(
            text = model.appName,
            modifier = Modifier.widthIn(min = 0.dp, max = logoSize),
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Lays out the sheet content from top to bottom: a header with a close icon, a horizontal row of
 * apps, an info text, and bottom padding.
 */
@Composable
fun AppsBottomSheet(
    apps: List<CommissioningAppModel>,
    onLaunchApp: (packageName: String) -> Unit,
    onClose: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title fills the box centered, and the close icon is aligned to the end of the same
        // box. The title's spacing40 horizontal padding keeps text out of the icon's area.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MainTheme.dimens.spacing8),
            contentAlignment = Alignment.TopStart
        ) {
            PelneTroLabelMediumText(
                text = stringResource(R.string.matter_connect_to_matter_app_commissioning_mode_ready_bottom_sheet_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(horizontal = MainTheme.dimens.spacing40),
                textAlign = TextAlign.Center
            )

            // The icon has no content description, so screen readers get no label for this button.
            IconButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                onClick = onClose,
                content = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = null,
                        tint = MainTheme.colors.contentTertiary
                    )
                }
            )
        }

        PelneTroVerticalSpacer24()

        // SpaceAround spreads a short list evenly across the width. With an empty list, only the
        // padded row is left.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MainTheme.dimens.spacing8),
            horizontalArrangement = Arrangement.SpaceAround
        ) {
            // Only the package name is passed up, so the caller gets the app to launch from that
            // string alone.
            items(apps) { app ->
                AppItem(app) {
                    onLaunchApp(app.packageName)
                }
            }
        }

        PelneTroVerticalSpacer24()

        PelneTroParagraphSmallText(
            text = stringResource(R.string.matter_connect_to_matter_app_commissioning_mode_ready_bottom_sheet_info),
            modifier = Modifier.padding(MainTheme.dimens.spacing8),
            textAlign = TextAlign.Center
        )

        // Adds 80dp of space under the info text, which sets how tall the bottom of the sheet is.
        PelneTroVerticalSpacer80()
    }
}

/**
 * Used for both the Initial and Loading states. The primary button starts the commissioning-mode
 * request, and the back icon leaves the screen.
 */
@Composable
private fun StartCommissioningMode(
    onBeginConnecting: () -> Unit,
    onBackPressed: () -> Unit,
    productImageUrl: String
) {
    SingleButtonInformationScreen(
        title = stringResource(R.string.matter_connect_to_matter_app_title),
        infoMessage = stringResource(R.string.matter_connect_to_matter_app_final_info_message),
        secondaryMessage = stringResource(R.string.matter_connect_to_matter_app_final_sub_text_message),
        primaryButtonText = stringResource(R.string.matter_connect_to_matter_app_final_primary_button_text),
        onPrimaryClick = onBeginConnecting,
        onBackClick = onBackPressed,
        productImageUrl = productImageUrl,
        showBackIcon = true
    )
}

/**
 * Supplies the previews with the empty sampleApps list.
 */
private fun sampleCommissioningApps(): List<CommissioningAppModel> {
    return sampleApps
}

/**
 * Renders the sheet on its own, with no apps in the row.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun AppsBottomSheetPreview() {
    AppsBottomSheet(
        apps = sampleCommissioningApps(),
        onLaunchApp = {},
        onClose = {}
    )
}

/**
 * Shows the start screen with an empty image URL.
 */
@Preview
@Composable
private fun ConnectToMatterAppScreenInitialStatePreview() {
    ConnectToMatterAppFinalStatelessScreen(
        viewState = MatterViewModel.CommissioningModeRequestState.Initial,
        productImageUrl = "",
        commissioningAppList = sampleCommissioningApps(),
        onBeginConnecting = {},
        onEnteredCommissioningMode = {},
        onLaunchApp = {},
        onBackPressed = {},
        onQuitCommissioning = {},
        onTryAgain = {},
        onGetHelp = {}
    )
}

/**
 * Shows the spinner over the start screen.
 */
@Preview
@Composable
private fun ConnectToMatterAppScreenLoadingStatePreview() {
    ConnectToMatterAppFinalStatelessScreen(
        viewState = MatterViewModel.CommissioningModeRequestState.Loading,
        productImageUrl = "",
        commissioningAppList = sampleCommissioningApps(),
        onBeginConnecting = {},
        onEnteredCommissioningMode = {},
        onLaunchApp = {},
        onBackPressed = {},
        onQuitCommissioning = {},
        onTryAgain = {},
        onGetHelp = {}
    )
}

/**
 * Shows the ready screen with its sheet hidden, as the sheet starts.
 */
@Preview
@Composable
private fun ConnectToMatterAppScreenSuccessStatePreview() {
    ConnectToMatterAppFinalStatelessScreen(
        viewState = MatterViewModel.CommissioningModeRequestState.Success,
        productImageUrl = "",
        commissioningAppList = sampleCommissioningApps(),
        onBeginConnecting = {},
        onEnteredCommissioningMode = {},
        onLaunchApp = {},
        onBackPressed = {},
        onQuitCommissioning = {},
        onTryAgain = {},
        onGetHelp = {}
    )
}

/**
 * Failure carries an exception, but the error screen does not read it. Any exception gives the
 * same screen.
 */
@Preview
@Composable
private fun ConnectToMatterAppScreenErrorStatePreview() {
    ConnectToMatterAppFinalStatelessScreen(
        viewState = MatterViewModel.CommissioningModeRequestState.Failure(Exception()),
        productImageUrl = "",
        commissioningAppList = sampleCommissioningApps(),
        onBeginConnecting = {},
        onEnteredCommissioningMode = {},
        onLaunchApp = {},
        onBackPressed = {},
        onQuitCommissioning = {},
        onTryAgain = {},
        onGetHelp = {}
    )
}
