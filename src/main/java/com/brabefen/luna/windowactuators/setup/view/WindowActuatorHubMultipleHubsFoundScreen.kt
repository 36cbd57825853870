/*
 * Lists the hubs a scan found during window actuator setup, lets the user pick one and continue,
 * and navigates based on the view model's state. On entry the screen asks the view model for the
 * scanned hubs. Each new view state goes through handleViewState, which either fills the local hub
 * list and selection or navigates. Continue stores the chosen hub and asks the view model to
 * prepare navigation, and the state it emits then drives the move. Leaving is done through the top
 * bar's close icon and a quit confirmation dialog.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.HubWiFiInfoBean
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupHubViewModel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroLargeIconRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens
import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("WindowActuatorHubMultipleHubsFoundScreen")

@Composable
fun WindowActuatorHubMultipleHubsFoundScreen(
    model: WindowActuatorSetupHubViewModel = viewModel(),
    controller: NavController = rememberNavController(),
    onQuit: () -> Unit = {}
) {
    // Each value the view model emits recomposes the screen and restarts the state effect below.
    val state by model.viewState.collectAsState()
    // The Unit key runs this once when the screen enters composition, and again only if it leaves
    // and comes back.
    LaunchedEffect(Unit) {
        model.getScannedHubList()
    }

    BackHandler {}

    val dialogShown = remember { mutableStateOf(false) }

    val hubList = remember { mutableStateOf(emptyList<HubWiFiInfoBean>()) }
    // This starts as a default bean. If Continue is pressed before any hub list arrives, that
    // default is what gets stored.
    val selectedHub = remember { mutableStateOf(HubWiFiInfoBean()) }

    // The effect is keyed on the state value, so it reruns only when a state unequal to the last
    // one arrives. An equal state emitted again is not handled a second time.
    LaunchedEffect(state) {
        val viewModelResult = state
        when (viewModelResult) {
            is ViewModelResult.Processing -> logger.debug("Processing")
            is ViewModelResult.Success -> viewModelResult.value.handleViewState(
                controller = controller,
                hubList = hubList,
                selectedHub = selectedHub
            )

            is ViewModelResult.Failure -> logger.error("view model fail ${viewModelResult.error}")
        }
    }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    SettingTopBar { dialogShown.value = true }
                }, content = { paddingValues ->
                    ConstraintLayout(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                    ) {
                        // The list is constrained between the top and the button dock, and
                        // fillToConstraints gives it the remaining height. This keeps the list
                        // scrolling above the button, which stays at the bottom.
                        val (list, button) = createRefs()

                        LazyColumn(
                            Modifier
                                .padding(horizontal = dimens().spacing16)
                                .constrainAs(list) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    bottom.linkTo(button.top)
                                    height = Dimension.fillToConstraints
                                }
                        ) {
                            // Row for Text
                            item {
                                with(HubsFoundItemLambda) { renderHubItem() }
                            }
                            // Row for item
                            for (e in hubList.value) {
                                // Each hub is its own item, marked checked when it equals the
                                // current selection. Tapping an item replaces the selection, which
                                // recomposes the radios.
                                item {
                                    PelneTroLargeIconRadioItem(
                                        title = e.serialNumber,
                                        imageVector = Icons.DEVICE_WA_HUB.resId,
                                        checked = selectedHub.value == e,
                                        onClick = {
                                            selectedHub.value = e
                                        }
                                    )
                                }
                            }
                        }

                        PelneTroButtonDock(
                            Modifier.constrainAs(ref = button) {
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        ) {
                            // The hub is stored before navigation is prepared, so it is in place
                            // when the view model picks the next route. The navigation itself
                            // happens later, in handleViewState, when the view model emits a
                            // navigate state.
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.all_continue),
                                onClick = {
                                    model.setScannedHubWiFiInfo(selectedHub.value)
                                    model.prepareNavigateToHouse()
                                }
                            )
                        }
                    }

                    if (dialogShown.value) {
                        // Cancel only hides the dialog. Confirm hides it and then calls onQuit,
                        // leaving the screen to the caller.
                        QuitConfirmationAlertDialog.Compose(
                            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                            onCancel = { dialogShown.value = false },
                        ) {
                            dialogShown.value = false
                            onQuit()
                        }
                    }
                })
        }
    }
}

/**
 * Top bar with the screen title and a close icon whose tap calls onBack. This screen passes a
 * lambda that opens the quit dialog rather than going back.
 */
@Composable
fun SettingTopBar(
    onBack: () -> Unit
) {
    PelneTroTopBar(
        title = stringResource(id = R.string.wa_hub_multiple_hubs_found_screen_title),
        navIcon = Icons.XMARK.resId,
        onNavClick = onBack,
    )
}

/**
 * Turns a successful view state into a UI action: it either updates the remembered list and
 * selection or navigates by route string. Any other state type is only logged.
 */
private fun WindowActuatorSetupHubViewModel.ViewState.handleViewState(
    controller: NavController,
    hubList: MutableState<List<HubWiFiInfoBean>>,
    selectedHub: MutableState<HubWiFiInfoBean>,
) {
    when (this) {
        is WindowActuatorSetupHubViewModel.ViewState.AvailableHubList -> {
            hubList.value = list

            // The first hub is preselected, so Continue always has a choice from the list. On an
            // empty list, first() throws NoSuchElementException.
            selectedHub.value = list.first()
        }

        is WindowActuatorSetupHubViewModel.ViewState.NavigateToHouseCreate -> {
            // The route carries a literal "false" path argument, while the other two routes have
            // none.
            controller.navigate("CREATE_HOUSE/false")
        }

        is WindowActuatorSetupHubViewModel.ViewState.NavigateToHouseSelect -> {
            controller.navigate("CHOOSE_HOUSE")
        }

        is WindowActuatorSetupHubViewModel.ViewState.ContinueWithHouse -> {
            controller.navigate("DEVICE_LOCATION")
        }
        else -> logger.debug("Types that do not need to be processed")
    }
}
