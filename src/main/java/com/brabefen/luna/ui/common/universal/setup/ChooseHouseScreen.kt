/*
 * Runs the house-picking step of a device setup flow. ChooseHouseScreen asks the view model for
 * the user's houses and watches its view state. It turns each Processing, Success or Failure
 * result into local flags, a filtered list and a preselected house. It passes these to
 * ChooseHouseContent, which maps them onto the shared ChooseHouseScreenContent layout. Pressing
 * next goes through model.continueWithHouse, and navigation only happens once the view state comes
 * back as ContinueWithHouse. The remaining composables are a radio-button house list and a top bar
 * with a close icon.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.MyHouseData
import com.brabefen.luna.model.User
import com.brabefen.luna.ui.common.universal.setup.model.ChooseHouseError
import com.brabefen.luna.ui.common.universal.setup.model.FetchHousesError
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel.UniversalDeviceSetupViewState
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Logs view states that none of the branches below expect, plus the fetch and choose failures at
 * debug level.
 */
private val logger: Logger = LoggerFactory.getLogger("ChooseHouseScreen")

@Composable
fun ChooseHouseScreen(
    model: UniversalDeviceSetupViewModel = hiltViewModel(),
    filter: (houseList: List<MyHouseData>) -> List<MyHouseData> = { it },
    continueWithHouse: (houseId: String, houseName: String) -> Unit,
    navigateToCreateHouse: () -> Unit,
    onQuitSetup: () -> Unit,
    onFilterDone: (() -> Unit)? = null,
    onHouseNameSelected: ((houseName: String) -> Unit)? = null,
    onClose: (() -> Unit)? = null,
    initialHouseId: String? = null,
    showAutoContinue: Boolean = false,
    quitType: QuitConfirmationAlertDialog.Type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
) {
    // Runs once per entry into composition, so the view model is reset before the house list is
    // requested below.
    LaunchedEffect(Unit) {
        model.reset()
    }

    val viewState = model.viewState.collectAsState()
    val isFirstLoad = remember { mutableStateOf(true) }
    val isFetchErrorShown = remember { mutableStateOf(false) }
    val isDialogVisible = remember { mutableStateOf(false) }
    // Unlike the other flags, the selection is held with rememberSaveable, so it is restored along
    // with saved instance state.
    val selectedHouse = rememberSaveable { mutableStateOf<MyHouseData?>(null) }
    val houseList = remember { mutableStateOf<List<MyHouseData>>(emptyList()) }
    val isLoading = remember { mutableStateOf(false) }

    // Back navigation asks for confirmation before quitting the setup
    val closeScreen = {
        onFilterDone?.invoke()
        isDialogVisible.value = true
    }

    BackHandler {
        closeScreen()
    }

    // Keyed on the current user's identifier, so the list is fetched again whenever that
    // identifier changes, not just on first composition.
    LaunchedEffect(User.currentUser()?.getBestIdentifier()) {
        model.fetchHouseList()
    }

    // Runs on first composition and again after every selection change, including selections made
    // by the HousesData branch, so isLoading ends up true after each one.
    LaunchedEffect(selectedHouse.value) {
        isLoading.value = true
    }

    val remoteViewState = viewState.value
    LaunchedEffect(remoteViewState) {
        when (remoteViewState) {
            is ViewModelResult.Processing -> {
                // Only the "get_house_list" tag is handled, and it switches the first-load
                // indicator back on. Processing results with any other tag are just logged.
                if (remoteViewState.tag == "get_house_list") {
                    isLoading.value = false
                    isFirstLoad.value = true
                } else {
                    logger.warn("processing with no tag at ChooseHouseScreen")
                }
            }

            is ViewModelResult.Success -> {
                when (val data = remoteViewState.value) {
                    is UniversalDeviceSetupViewState.HousesData -> {
                        isFirstLoad.value = false
                        // The caller's filter is applied before anything else, so selection and
                        // the empty-list check both see the filtered list.
                        houseList.value = filter(data.houses)
                        // For example, with houses [h1, h2] and an initialHouseId of "h2", h2 is
                        // selected. An unknown ID such as "h9", or a blank one, selects h1. An
                        // empty list leaves the selection null.
                        selectedHouse.value = if (initialHouseId.isNullOrBlank()) {
                            houseList.value.firstOrNull()
                        } else {
                            houseList.value.find { it.houseId == initialHouseId } ?: houseList.value.firstOrNull()
                        }
                        isLoading.value = true

                        // When auto-continue is enabled and no house survives the filter, the
                        // screen jumps straight to house creation.
                        if (showAutoContinue && houseList.value.isEmpty()) {
                            navigateToCreateHouse()
                        }
                    }

                    is UniversalDeviceSetupViewState.ContinueWithHouse -> {
                        // The caller's continue callback runs only here, after the view model
                        // confirms the choice made through the next button.
                        continueWithHouse(data.houseId, data.houseName)
                    }

                    else -> logger.warn("viewState success with no data in ChooseHouseScreen")
                }
            }

            is ViewModelResult.Failure -> {
                when (remoteViewState.cause) {
                    is FetchHousesError -> {
                        logger.debug("viewState failure with FetchHousesError")
                        // A fetch failure shows the error dialog and clears the first-load state.
                        // A ChooseHouseError changes no UI state here.
                        isFetchErrorShown.value = true
                        isFirstLoad.value = false
                    }

                    is ChooseHouseError -> {
                        logger.debug("viewState failure with ChooseHouseError")
                    }

                    else -> logger.warn("viewState failure with no tag in ChooseHouseScreen")
                }
            }

            else -> Unit
        }
    }

    ChooseHouseContent(
        onBack = closeScreen,
        houses = houseList.value,
        selectedHouse = selectedHouse.value,
        onHouseSelected = {
            onHouseNameSelected?.invoke(it?.houseName ?: "")
            selectedHouse.value = it
        },
        continueWithHouse = {
            onClose?.invoke()
            val houseId = selectedHouse.value?.houseId.orEmpty()
            val houseName = selectedHouse.value?.houseName.orEmpty()
            model.continueWithHouse(houseId, houseName)
        },
        navigateToCreateHouse = navigateToCreateHouse,
        dismissDialog = { isDialogVisible.value = false },
        dismissFetchError = {
            isFetchErrorShown.value = false
            model.fetchHouseList()
        },
        hideFetchError = { isFetchErrorShown.value = false },
        onQuitSetup = onQuitSetup,
        isLoading = isLoading.value,
        isDialogVisible = isDialogVisible.value,
        isFetchErrorShown = isFetchErrorShown.value,
        isFirstLoad = isFirstLoad.value,
        quitType = quitType,
    )
}

/**
 * Passes the state and callbacks through inside MainTheme, but the names change along the way.
 * isFirstLoad drives the layout's isLoading, and this screen's isLoading drives
 * showNextAlertForHouses. The quit dialog's first button quits the setup and its second button
 * only dismisses the dialog. The skip action leads to house creation.
 */
@Composable
fun ChooseHouseContent(
    onBack: () -> Unit,
    houses: List<MyHouseData>,
    selectedHouse: MyHouseData?,
    onHouseSelected: (MyHouseData?) -> Unit,
    navigateToCreateHouse: () -> Unit,
    continueWithHouse: () -> Unit,
    isLoading: Boolean,
    isDialogVisible: Boolean,
    isFetchErrorShown: Boolean,
    onQuitSetup: () -> Unit,
    dismissDialog: () -> Unit,
    dismissFetchError: () -> Unit,
    hideFetchError: () -> Unit,
    quitType: QuitConfirmationAlertDialog.Type,
    isFirstLoad: Boolean = false,
) {
    MainTheme {
        ChooseHouseScreenContent(
            showQuitDialog = isDialogVisible,
            quitDialogType = quitType,
            onQuitDialogButton1Click = onQuitSetup,
            onQuitDialogButton2Click = dismissDialog,
            showErrorDialog = isFetchErrorShown,
            onRetryClick = dismissFetchError,
            onErrorContainerCloseButtonClick = hideFetchError,
            onBackClick = onBack,
            isLoading = isFirstLoad,
            housesList = houses,
            selectedHouse = selectedHouse,
            onHouseSelectedClick = onHouseSelected,
            showNextAlertForHouses = isLoading,
            onNextClick = continueWithHouse,
            onSkipClick = navigateToCreateHouse
        )
    }
}


/**
 * Shows the houses as clickable radio rows after a 16 dp top spacer. Rows are matched to the
 * selection by houseId rather than by object equality, so a different instance with the same ID
 * still appears selected. Tapping the row or its radio button reports the same house, and a null
 * house name shows as empty text.
 */
@Composable
fun HouseListWithHeader(
    modifier: Modifier = Modifier,
    houses: List<MyHouseData>,
    selectedHouse: MyHouseData?,
    onHouseSelected: (MyHouseData) -> Unit
) {
    LazyColumn(modifier = modifier) {
        item {
            Spacer(modifier = Modifier.height(16.dp))
        }

        items(houses) { house ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onHouseSelected(house) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(
                    selected = selectedHouse?.houseId == house.houseId,
                    onClick = { onHouseSelected(house) },
                )
                Text(text = house.houseName.orEmpty())
            }
        }
    }
}

/**
 * Shows the choose-house title with a close icon, and tapping the icon calls onClose.
 */
@Composable
fun SettingTopBar(onClose: () -> Unit) {
    PelneTroTopBar(
        title = stringResource(R.string.universal_setup_choose_house_title),
        navIcon = Icons.XMARK.resId,
        onNavClick = onClose,
    )
}
