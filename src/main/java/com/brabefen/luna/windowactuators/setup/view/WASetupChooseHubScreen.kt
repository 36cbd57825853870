/*
 * Two Compose screens let the user pick a window-actuator hub, one for single-device setup and one
 * for multi-device setup, each backed by its own view model. On first composition each screen asks
 * its model for selectable hubs. When the model's view state becomes a Success holding a HubList,
 * the list is copied into local Compose state and the first ONLINE hub is preselected. Both
 * screens pass list, selection and callbacks to the shared WASetupChooseHubContent, and Continue
 * stores the selection on the model before navigating to the matching intro route. Leaving the
 * composition resets the model.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.model.setup.WASystemData
import com.brabefen.luna.windowactuators.model.setup.WaHubStatus
import com.brabefen.luna.windowactuators.model.setup.WaSystemUserType
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupMultiDeviceViewModel
import com.brabefen.luna.windowactuators.setup.viewmodel.WindowActuatorSetupSingleDeviceViewModel
import com.pelnetro.design.theme.MainTheme

/**
 * Shared by both screens and by the hub-list helpers below; internal, so it is visible across the
 * module.
 */
internal val LOGGER = org.slf4j.LoggerFactory.getLogger("WASetupChooseHubScreen")

/**
 * Single-device flow; it keeps its own list and selection in remembered state, which lasts across
 * recompositions but is lost when the screen leaves the composition.
 */
@Composable fun WASetupSingleChooseHubScreen(
        model: WindowActuatorSetupSingleDeviceViewModel=viewModel(),
        controller: NavController = rememberNavController(),
        onFinishActivity: () -> Unit) {
    val viewState = model.viewState.collectAsState()
    val hubListState = remember { mutableStateOf(emptyList<WASystemData>()) }
    val selectedHubState = remember { mutableStateOf<WASystemData?>(null) }

    //Will get the list of hubs for the User
    LaunchedEffect(Unit) {
        // The key is Unit, so the request is made once per entry into the composition, not on
        // every recomposition.
        model.getSelectableHubList()
    }

    BackHandler { BackHandlerSingleLogAction() }

    // Updates the List when viewState changes and its status is Success
    LaunchedEffect(getSingleViewModelResult(viewState)) {
        // The effect restarts whenever the keyed result changes, so reading the value again here
        // gives the same result that triggered it.
        val result = getSingleViewModelResult(viewState)
        when (result) {
            is ViewModelResult.Processing -> {
                LOGGER.debug("Processing")
            }
            is ViewModelResult.Success -> {
                // A Success whose state is not a HubList leaves the list and selection as they
                // are.
                updateSingleHubList(hubListState, selectedHubState, result.value)
            }
            is ViewModelResult.Failure -> {
                LOGGER.error("view model fail ${result.error}")
            }
        }
    }

    val hubList = getSingleHubList(hubListState)
    val onlineHubOption = getSingleSelectedHub(selectedHubState)


    // This lambda is not remembered, so it is rebuilt on each recomposition; it reads the
    // selection at click time, and a null selection (for example, no hub is online) makes Continue
    // do nothing.
    val onContinue: () -> Unit = {
        getSingleSelectedHub(selectedHubState)?.let {
            model.selectedWindowSystem = it
            // The selection is stored on the model before the route changes.
            controller.navigate("SINGLE_DEVICE_INTRO")
        }
    }
    // Remembered with no keys, so the same lambda instance is kept; it stays valid because the
    // state it captures is also remembered.
    val onSelectHub = remember { { hub: WASystemData ->
        // Updates the selectedOnlineHub when a selection changes
        setSingleSelectedHub(selectedHubState, hub) } }

    WASetupChooseHubContent( hubList, onlineHubOption, onContinue, onSelectHub, onFinishActivity )

    DisposableEffect(Unit) {
        // Runs when this screen leaves the composition, so the model is reset on every exit from
        // hub selection.
        onDispose {
            LOGGER.debug("Single SetupChooseHub onDispose")
            // Clear states before exit Choose Hub screen for single device setup
            model.reset()
        }
    }
}

/**
 * Stateless apart from checkedState; callers own the list and selection, and enabled defaults to
 * true.
 */
@Composable fun WASetupChooseHubContent(
    selectHubList: List<WASystemData>,
    selectedOnlineHub: WASystemData?,
    onContinue: () -> Unit,
    onSelectHub: (WASystemData) -> Unit,
    onFinishActivity: () -> Unit,
    enabled: Boolean = true
) {
    // Starts false and keeps its value across recompositions; it returns to false only when this
    // content leaves the composition and is created again.
    val checkedState = remember {
        mutableStateOf(false)
    }

    MainTheme {
        Surface(
            Modifier.fillMaxSize()
        ) {
            // The trailing empty parentheses invoke the value that ChooseHubContent returns.
            ChooseHubContent(
                enabled,
                onFinishActivity,
                checkedState,
                selectHubList,
                selectedOnlineHub,
                onSelectHub,
                onContinue
            )()
        }
    }
}


/**
 * Multi-device counterpart of the single-device screen, with the same flow, a different view model
 * type and the MULTI_DEVICE_INTRO route.
 */
@Composable fun WASetupChooseHubScreen(
        model: WindowActuatorSetupMultiDeviceViewModel=viewModel(),
        controller: NavController = rememberNavController(),
        onFinishActivity: () -> Unit) {
    val viewState = model.viewState.collectAsState()
    val hubListState = remember { mutableStateOf(emptyList<WASystemData>()) }
    val selectedHubState = remember { mutableStateOf<WASystemData?>(null) }

    //Will get the list of hubs for the User
    LaunchedEffect(Unit) {
        model.getSelectableHubList()
    }

    BackHandler { BackHandlerLogAction() }

    // Updates the List when viewState changes and its status is Success
    LaunchedEffect(getViewModelResult(viewState)) {
        val result = getViewModelResult(viewState)
        when (result) {
            is ViewModelResult.Processing -> {
                LOGGER.debug("Processing")
            }
            is ViewModelResult.Success -> {
                updateHubList(hubListState, selectedHubState, result.value)
            }
            is ViewModelResult.Failure -> {
                LOGGER.error("view model fail ${result.error}")
            }
        }
    }

    val hubList = getHubList(hubListState)
    val onlineHubOption = getSelectedHub(selectedHubState)


    val onContinue: () -> Unit = {
        getSelectedHub(selectedHubState)?.let {
            model.selectedWindowSystem = it
            controller.navigate("MULTI_DEVICE_INTRO")
        }
    }
    val onSelectHub = remember { { hub: WASystemData ->
        // Updates the selectedOnlineHub when a selection changes
        setSelectedHub(selectedHubState, hub) } }

    WASetupChooseHubContent( hubList, onlineHubOption, onContinue, onSelectHub, onFinishActivity )

    DisposableEffect(Unit) {
        onDispose {
            LOGGER.debug("Multi SetupChooseHub onDispose")
            // Clear states before exit Choose Hub screen for multi device setup
            model.reset()
        }
    }
}

@Preview
@Composable private fun WASetupChooseHubScreenPreview() {
    // Preview data: hub1 is ONLINE and shown as selected, hub2 is OFFLINE, and every callback is a
    // no-op.
    val hub1 = WASystemData(
        "",
        WaSystemUserType.USER,
        WaHubStatus.ONLINE,
        "",
        "a house",
        "",
        "",
        "hub a",
        "",
        "",
        "",
    )
    val hub2 = WASystemData(
        "",
        WaSystemUserType.USER,
        WaHubStatus.OFFLINE,
        "",
        "b house",
        "",
        "",
        "hub b",
        "",
        "",
        "",
    )
    WASetupChooseHubContent(
        listOf(
            hub1, hub2
        ), hub1, {}, {}, {} )
}

private fun getChecked(checkedState: MutableState<Boolean>): Boolean { return checkedState.value }
private fun setChecked(checkedState: MutableState<Boolean>, checked: Boolean) { checkedState.value = checked }
/**
 * These thin accessors read or write MutableState.value; a read made during composition subscribes
 * the caller to recomposition when the value changes.
 */
private fun getHubList(listState: MutableState<List<WASystemData>>): List<WASystemData> { return listState.value }
private fun setHubList(listState: MutableState<List<WASystemData>>, list: List<WASystemData>) { listState.value = list }
private fun getSelectedHub(selectedState: MutableState<WASystemData?>): WASystemData? { return selectedState.value }
private fun setSelectedHub(selectedState: MutableState<WASystemData?>, hub: WASystemData?) { selectedState.value = hub }
/**
 * Each new HubList replaces the list and resets the selection, discarding any earlier user pick.
 * Example: [A OFFLINE, B ONLINE, C ONLINE] selects B; an empty list or an all-offline list selects
 * null.
 */
private fun updateHubList(
    hubListState: MutableState<List<WASystemData>>,
    selectedHubState: MutableState<WASystemData?>,
    viewState: WindowActuatorSetupMultiDeviceViewModel.ViewState
) {
    if (viewState is WindowActuatorSetupMultiDeviceViewModel.ViewState.HubList) {
        //Initializes the List and defaults to the first online item in the List
        setHubList(hubListState, viewState.list)
        // Reads back the list that was just stored, so the filter runs on the same data the UI
        // will show.
        val onlineHubList = getHubList(hubListState)
        val filterOnlineList = onlineHubList.filter {
            it.hubStatus == WaHubStatus.ONLINE
        }

        val defaultOnlineHub = filterOnlineList.firstOrNull()
        setSelectedHub(selectedHubState, defaultOnlineHub)
    } else {
        LOGGER.debug("Types that do not need to be processed")
    }
}
/**
 * Unwraps the collected State; called inside the LaunchedEffect key, this read makes the screen
 * recompose on each new result.
 */
private fun getViewModelResult(
    viewState: State<ViewModelResult<WindowActuatorSetupMultiDeviceViewModel.ViewState>> ) =
    viewState.value

/**
 * Single-device versions of the accessors above, with identical behaviour on the states passed in.
 */
private fun getSingleHubList(listState: MutableState<List<WASystemData>>): List<WASystemData> { return listState.value }
private fun setSingleHubList(listState: MutableState<List<WASystemData>>, list: List<WASystemData>) { listState.value = list }
private fun getSingleSelectedHub(selectedState: MutableState<WASystemData?>): WASystemData? { return selectedState.value }
private fun setSingleSelectedHub(selectedState: MutableState<WASystemData?>, hub: WASystemData?) { selectedState.value = hub }
/**
 * Same rule as updateHubList: store the list and preselect the first ONLINE hub, or null. It only
 * matches the single-device model's HubList type.
 */
private fun updateSingleHubList(
    hubListState: MutableState<List<WASystemData>>,
    selectedHubState: MutableState<WASystemData?>,
    viewState: WindowActuatorSetupSingleDeviceViewModel.ViewState
) {
    if (viewState is WindowActuatorSetupSingleDeviceViewModel.ViewState.HubList) {
        //Initializes the List and defaults to the first online item in the List
        setSingleHubList(hubListState, viewState.list)
        val onlineHubList = getSingleHubList(hubListState)
        val filterOnlineList = onlineHubList.filter {
            it.hubStatus == WaHubStatus.ONLINE
        }

        val defaultOnlineHub = filterOnlineList.firstOrNull()
        setSingleSelectedHub(selectedHubState, defaultOnlineHub)
    } else {
        LOGGER.debug("Types that do not need to be processed")
    }
}
/**
 * Unwraps the single-device model's collected State, in the same way as getViewModelResult.
 */
private fun getSingleViewModelResult(
    viewState: State<ViewModelResult<WindowActuatorSetupSingleDeviceViewModel.ViewState>> ) =
    viewState.value
