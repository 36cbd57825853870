/*
 * Lets the user choose which window actuators belong to a group and save that choice.
 * ManageGroupDevicesScreen asks the view model to load the list once and collects its view state.
 * It passes each state to Content, which copies it into local state for the rows, the select-all
 * box, the save button and the spinner. User actions go back to the model through callbacks, and
 * each save result comes back through the view state. Content then calls onSaveSuccess or
 * onSaveFailure, which set the single banner state that decides which banner is visible.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.group.viewmodel.EditWindowGroupViewModel
import com.brabefen.luna.windowactuators.model.BannerState
import com.brabefen.luna.windowactuators.model.group.EditGroupException
import com.brabefen.luna.windowactuators.model.group.WindowActuatorWrapInfo
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.listItem.PelneTroCompactCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import org.slf4j.LoggerFactory

/**
 * Named with a fixed string and used only by Content to log view-state handling.
 */
private val logger = LoggerFactory.getLogger("ManageGroupDevicesScreen")

@Composable
fun ManageGroupDevicesScreen(color: Int, model: EditWindowGroupViewModel = viewModel(), controller: NavController = rememberNavController()) {
    // Every new view state triggers recomposition, and Content restarts its effect for each
    // distinct value.
    val viewResult = model.viewState.collectAsState()
    // Both banners share one state, so at most one of them is visible, and dismissing either
    // resets it to NO_BANNER.
    val bannerState = remember { mutableStateOf(BannerState.NO_BANNER) }
    // Keyed on Unit, so the list loads once when the screen enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        model.getGroupListData()
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {
                    SettingTopBar(onBack = {
                        controller.popBackStack()
                    })
                }
            ) {paddingValues ->
                Content(modifier = Modifier.padding(paddingValues), viewResult = viewResult.value, onSelectAllChanged = {
                    model.selectAllButtonChecked(it)
                },
                    onCheckBoxStateChange = {
                        model.notifyCheckBoxState()
                    },
                    onSaveClick = {
                        model.saveGroupData()
                    },
                    onSaveSuccess = {
                        bannerState.value = BannerState.BANNER_SUCCESS
                    },
                    onSaveFailure = {
                        bannerState.value = BannerState.BANNER_FAILURE
                    }
                )
            }
        }
        // Color(Int) reads the caller's int as packed ARGB, so the same int colours both banners.
        PelneTroPositiveBanner(
            message = stringResource(id = R.string.saved_message),
            visible = bannerState.value == BannerState.BANNER_SUCCESS,
            backgroundColor = Color(color),
            onDismiss = {
                bannerState.value = BannerState.NO_BANNER
            }
        )

        PelneTroNegativeBanner(
            message = stringResource(id = R.string.universal_banner_unable_to_save),
            visible = bannerState.value == BannerState.BANNER_FAILURE,
            backgroundColor = Color(color),
            hasLeadingIcon = true,
            onDismiss = {
                bannerState.value = BannerState.NO_BANNER
        }
        )
    }
}

@Composable
fun Content(modifier: Modifier,viewResult: ViewModelResult<EditWindowGroupViewModel.ViewState>,onSelectAllChanged: (Boolean) -> Unit,
            onCheckBoxStateChange: () -> Unit,
            onSaveClick: () -> Unit,
            onSaveSuccess: () -> Unit,
            onSaveFailure: () -> Unit
) {
    var isNeedShowProgress by remember { mutableStateOf(false) }
    // neverEqualPolicy treats every assignment as a change, even of the same list instance. This
    // matters because rows change their wrappers' isSelected in place, and an equal list arriving
    // again must still recompose.
    var listWindowActuatorListInfo by remember { mutableStateOf(listOf<WindowActuatorWrapInfo>(), neverEqualPolicy()) }
    var selectAllChecked by remember { mutableStateOf(false) }
    var continueButtonEnabled by remember { mutableStateOf(false) }
    val noAssignedLocation = stringResource(id = R.string.no_location_assigned)
    // Runs again whenever a new, unequal result arrives, and cancels the previous run. It only
    // writes local state or calls callbacks, so a restart loses nothing.
    LaunchedEffect(viewResult){
        when(viewResult) {
            is ViewModelResult.Processing -> {
                logger.debug("Processing")
                // Only Processing tagged "manage_group_devices" shows the spinner. Processing with
                // any other tag, such as the initial load, is only logged.
                when (viewResult.tag) {
                    "manage_group_devices" -> isNeedShowProgress = true
                }
            }
            is ViewModelResult.Success -> {
                when(val tempViewSate = viewResult.value) {
                    is EditWindowGroupViewModel.ViewState.WindowActuatorListData -> {
                        // A full load replaces the rows and both flags, so the screen matches the
                        // model after each list emission.
                        listWindowActuatorListInfo = tempViewSate.list
                        selectAllChecked = tempViewSate.isAllDevicesSelected
                        continueButtonEnabled = tempViewSate.isContinueButtonEnabled
                    }
                    is EditWindowGroupViewModel.ViewState.ManageGroupDevicesSuccess -> {
                        // The spinner is hidden before the success banner is raised, so the two
                        // never show together.
                        isNeedShowProgress = false
                        onSaveSuccess.invoke()
                    }

                    is EditWindowGroupViewModel.ViewState.CheckBoxState -> {
                        // Only the flags change here. The rows already hold the toggled isSelected
                        // values from their own clicks.
                        selectAllChecked = tempViewSate.isAllDevicesSelected
                        continueButtonEnabled = tempViewSate.isContinueButtonEnabled
                    }

                    else -> {
                        logger.debug("Types that do not need to be processed")
                    }
                }
            }
            is ViewModelResult.Failure -> {
                logger.error("view model fail ${viewResult.error}")
                // Every failure clears the spinner, but only an UpdateGroupException cause raises
                // the failure banner. Other failures, for example while loading, are only logged.
                when ((viewResult.error.cause)) {
                    is EditGroupException.UpdateGroupException -> {
                        isNeedShowProgress = false
                        onSaveFailure.invoke()
                    }
                    else -> {
                        isNeedShowProgress = false
                        logger.debug("Types of failures that do not need to be handled")
                    }
                }
            }
        }
    }
    val spacing16 = MainTheme.dimens.spacing16
    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        val (list, buttonDock) = createRefs()

        LazyColumn(modifier = Modifier.constrainAs(list) {
            top.linkTo(parent.top)
            // The list's bottom is tied to the dock's top with a 16 gap, and fillToConstraints
            // gives it exactly the height left above the dock, so the list scrolls while the dock
            // stays fixed.
            bottom.linkTo(buttonDock.top, spacing16)
            height = Dimension.fillToConstraints
        }) {
            item {
                PelneTroVerticalSpacer28()
            }
            item {
                // onClick gets the state before the tap, so it is inverted. For example, tapping
                // while UNCHECKED sets selectAllChecked to true and calls the model with true, and
                // a later model emission confirms or corrects the value.
                PelneTroCompactCheckboxItem(
                    modifier = Modifier.padding(top = MainTheme.dimens.spacing28),
                    title = stringResource(id = R.string.select_devices_screen_select_all),
                    state = if (selectAllChecked) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
                    onClick = {
                        selectAllChecked = it == CheckboxState.UNCHECKED
                        onSelectAllChanged.invoke(selectAllChecked)
                    },
                )
            }

            // Each actuator adds a section header item only when isShownLocationName is set, and
            // always adds a checkbox item.
            listWindowActuatorListInfo.forEach { group ->
                if (group.isShownLocationName) {
                    item {
                        // A null location or a null location name both fall back to the
                        // no-location text.
                        val locationName = group.actuator.location?.locationName ?: noAssignedLocation
                        PelneTroVerticalSpacer28()
                        PelneTroSectionHeader(title= locationName)
                    }
                }
                item {
                    PelneTroCompactCheckboxItem(title = group.actuator.actuatorName, state = if (group.isSelected) CheckboxState.CHECKED else CheckboxState.UNCHECKED,
                        onClick = { state ->
                            if (state == CheckboxState.UNCHECKED) {
                                // The same inversion as select-all, written into the shared
                                // wrapper object. The model is then told to recompute the
                                // select-all and save-button flags from the list.
                                group.isSelected = true
                            } else {
                                group.isSelected = false
                            }
                            onCheckBoxStateChange.invoke()
                        }
                    )
                }
            }
        }

        PelneTroButtonDock(modifier = Modifier.constrainAs(buttonDock) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }) {
            // Enabled only as the latest WindowActuatorListData or CheckBoxState allows, and
            // before any such state it stays disabled.
            PelneTroPrimaryButton(
                text = stringResource(id = R.string.save),
                enabled = continueButtonEnabled,
                onClick = onSaveClick,
            )
        }

        // Shown from a tagged Processing result until a save success or any failure hides it.
        if (isNeedShowProgress) {
            PelneTroProgressSpinnerModal(
                text = stringResource(R.string.edit_group_name_screen_saving)
            )
        }
    }
}

@Composable
private fun SettingTopBar(onBack: () -> Unit) {
    // The back arrow calls onBack, which the screen wires to pop the navigation back stack.
    PelneTroTopBar(
        title = stringResource(R.string.manage_group_devices_screen_title),
        onNavClick = onBack,
        navIcon = Icons.ARROW_LEFT.resId
    )
}
