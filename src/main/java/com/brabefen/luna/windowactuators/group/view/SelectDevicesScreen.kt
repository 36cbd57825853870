/*
 * Shows the step of new group creation where window actuators are chosen. SelectDevicesScreen
 * collects the view model's state, asks it once to load the actuator list, and hands that state
 * and the callbacks to Content. Content copies each successful state into remembered local state.
 * A full list state replaces the list and both flags, while a checkbox state updates only the
 * flags. An empty list shows an empty-state message and an add-actuators button; otherwise
 * checkbox rows sit above a Continue button, and every click goes back to the view model.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.group.viewmodel.NewWindowGroupViewModel
import com.brabefen.luna.windowactuators.model.group.WindowActuatorWrapInfo
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroSectionInstructionLabel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.MainTheme as Theme

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("SelectDevicesScreen")

/**
 * Displays the add device to a group screen, which is accessed during the new group creation flow.
 *
 * This screen is used for the selection of one or many Window Actuator devices.
 *
 * @param viewModel View model providing the window actuator list and selection state.
 * @param navController Controller used for navigation between screens.
 * @param onBack Callback for when the top bar back button or the system back is pressed.
 * @param onCreateGroup Callback for when the add actuators button is pressed.
 */
@Composable
fun SelectDevicesScreen(
    viewModel: NewWindowGroupViewModel = viewModel(),
    navController: NavController = rememberNavController(),
    onBack: () -> Unit = {},
    onCreateGroup: () -> Unit = {},
) {
    // Each new emission recomposes the screen and passes a new result to Content, which restarts
    // Content's keyed effect.
    val viewState by viewModel.viewState.collectAsState()

    // Keyed on Unit, so the load runs once when the screen enters composition and not on
    // recomposition. It runs again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.getWindowActuatorList()
    }
    // Sends system back to the same callback as the top bar arrow, so both ways out behave alike.
    BackHandler(onBack = onBack)

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The scaffold's padding is passed to Content so the list and the button dock are laid
            // out below the top bar.
            Scaffold(
                topBar = { SettingTopBar(onBack) }
            ) { paddingValue ->
                Content(
                    modifier = Modifier.padding(paddingValue),
                    result = viewState,
                    onContinue = { navController.navigate("NAMED_GROUP") },
                    onAddActuators = onCreateGroup,
                    onSelectAll = { viewModel.selectAllButtonChecked(it) },
                    onActuatorChecked = { viewModel.notifyCheckBoxState() },
                )
            }
        }
    }
}

/**
 * Renders the device selection from the latest view model result. Only Success results change what
 * is shown; failures and processing are only logged.
 */
@Composable
private fun Content(
    modifier: Modifier,
    result: ViewModelResult<NewWindowGroupViewModel.ViewState>,
    onContinue: () -> Unit,
    onAddActuators: () -> Unit,
    onSelectAll: (Boolean) -> Unit,
    onActuatorChecked: () -> Unit,
) {
    // Resolved once here and used as the header text for any device whose actuator has no
    // location.
    val noLocationAssigned = stringResource(R.string.no_location_assigned)

    // neverEqualPolicy makes every assignment count as a change, even the same list instance.
    // Devices are changed in place through isSelected, so an equal list arriving again must still
    // recompose the rows.
    var windowActuatorList by remember { mutableStateOf(emptyList<WindowActuatorWrapInfo>(), neverEqualPolicy()) }
    var isAllDevicesSelected by remember { mutableStateOf(false) }
    // Set only from view state, so the Continue button follows whatever the view model last
    // reported.
    var isContinueButtonEnable by remember { mutableStateOf(false) }
    LaunchedEffect(result) {
        when (result) {
            is ViewModelResult.Success -> {
                // WindowActuatorListData replaces the list and both flags. CheckBoxState keeps the
                // current list, whose wrappers the checkbox clicks have already changed, and
                // refreshes only the flags.
                when (val viewState = result.value) {
                    is NewWindowGroupViewModel.ViewState.WindowActuatorListData -> {
                        windowActuatorList = viewState.list
                        isAllDevicesSelected = viewState.isAllDevicesSelected
                        isContinueButtonEnable = viewState.isContinueButtonEnabled
                    }

                    is NewWindowGroupViewModel.ViewState.CheckBoxState -> {
                        isAllDevicesSelected = viewState.isAllDevicesSelected
                        isContinueButtonEnable = viewState.isContinueButtonEnabled
                    }

                    else -> logger.debug("Types that do not need to be processed")
                }
            }

            is ViewModelResult.Failure -> {
                logger.error("view model fail ${result.error}")
                when (result.tag) {
                    "get_group_list_error" -> Unit
                }
            }

            is ViewModelResult.Processing -> {
                logger.debug("Processing")
            }
        }
    }

    // Read outside the constraint lambdas, which are not composable.
    val spacing16 = Theme.dimens.spacing16

    // The content block is pinned from the top down to the button dock with fillToConstraints. It
    // takes the remaining height and keeps a spacing16 gap above the dock.
    ConstraintLayout(modifier.fillMaxSize()) {
        val (content, actionBar) = createRefs()
        // The list starts empty, so this empty state also shows while the first load is still
        // processing, until a WindowActuatorListData result arrives.
        if (windowActuatorList.isEmpty()) {
            Column(
                modifier = Modifier
                    .constrainAs(content) {
                        centerHorizontallyTo(parent)
                        top.linkTo(parent.top)
                        bottom.linkTo(actionBar.top, margin = spacing16)
                        height = Dimension.fillToConstraints
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Sized as a square spacing64 icon. iconTopPadding pushes it well down from the
                // top of the area.
                PelneTroIcon(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = iconTopPadding)
                        .height(Theme.dimens.spacing64)
                        .width(Theme.dimens.spacing64),
                    icon = Icons.DEVICE_WA_GROUP
                )
                PelneTroLabelSmallText(
                    text = stringResource(R.string.wa_dashboard_no_window_actuators),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = Theme.dimens.spacing32),
                    color = Theme.colors.contentSecondary,
                )
            }
            // In the empty state the dock offers adding actuators instead of Continue. Its click
            // goes to onCreateGroup.
            PelneTroButtonDock(
                modifier = Modifier.constrainAs(actionBar) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                buttons = {
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.wa_select_devices_screen_add_actuators),
                        onClick = onAddActuators,
                    )
                })
        } else {
            LazyColumn(
                modifier = Modifier.constrainAs(content) {
                    top.linkTo(parent.top)
                    bottom.linkTo(actionBar.top, margin = spacing16)
                    height = Dimension.fillToConstraints
                },
            ) {
                item { PelneTroSectionInstructionLabel(text = stringResource(R.string.add_device_group_description)) }
                // The click receives the row's current state and flips it. For example, clicking
                // while UNCHECKED sets the local flag to true at once and calls
                // selectAllButtonChecked(true). The next view state may then overwrite the flag.
                item {
                    PelneTroCompactCheckboxItem(
                        onClick = {
                            isAllDevicesSelected = it == CheckboxState.UNCHECKED
                            onSelectAll(isAllDevicesSelected)
                        },
                        title = stringResource(R.string.select_devices_screen_select_all),
                        state = if (isAllDevicesSelected) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
                        modifier = Modifier.padding(top = Theme.dimens.spacing24),
                    )
                }
                // The loop adds lazy items in list order, one per device, plus a header item
                // before any device whose isShownLocationName is set. The list's order decides
                // which devices appear under each header.
                for (device in windowActuatorList) {
                    if (device.isShownLocationName) {
                        item {
                            PelneTroVerticalSpacer16()
                            // An actuator whose location is null falls back to the no-location
                            // text.
                            PelneTroSectionHeader(device.actuator.location?.locationName ?: noLocationAssigned)
                        }
                    }
                    item {
                        // The new value is the opposite of the state passed in: UNCHECKED becomes
                        // isSelected = true, and anything else becomes false. The wrapper is
                        // changed in place, then notifyCheckBoxState is called on the view model.
                        PelneTroCompactCheckboxItem(
                            onClick = {
                                if (it == CheckboxState.UNCHECKED) {
                                    device.isSelected = true
                                } else {
                                    device.isSelected = false
                                }
                                onActuatorChecked()
                            },
                            title = device.actuator.actuatorName,
                            state = if (device.isSelected) CheckboxState.CHECKED else CheckboxState.UNCHECKED
                        )
                    }
                }
            }
            // Continue is enabled only when the last view state allowed it. Its click navigates to
            // the NAMED_GROUP route, which must exist in the NavController's graph.
            PelneTroButtonDock(
                modifier = Modifier.constrainAs(actionBar) {
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                buttons = {
                    PelneTroPrimaryButton(
                        text = stringResource(R.string.all_continue),
                        enabled = isContinueButtonEnable,
                        onClick = onContinue,
                    )
                })
        }
    }
}

/**
 * Builds the screen's title bar.
 *
 * @param onBack OnClick callback for the back button.
 */
@Composable
private fun SettingTopBar(onBack: () -> Unit) = PelneTroTopBar(
    title = stringResource(id = R.string.new_window_group_title),
    navIcon = Icons.ARROW_LEFT.resId,
    onNavClick = onBack,
)

/**
 * Used only by the empty-state icon, to place it lower in the empty area.
 */
private val iconTopPadding = 170.dp
