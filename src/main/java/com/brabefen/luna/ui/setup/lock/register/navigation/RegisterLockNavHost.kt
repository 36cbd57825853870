/*
 * Builds the Compose navigation graph for registering a lock. The user moves from house selection,
 * with an optional house-creation detour, to naming the lock, a house check, an optional owner
 * pick, and finally the registering screen. Every destination shares the one
 * RegisterLockViewModel. Screens read its viewState through collectAsStateWithLifecycle, and the
 * forward steps write the user's choice into it before calling navigate, so later screens see
 * earlier answers. Most destinations log a page-start event on create and a page-duration event on
 * dispose through DisposableEffectWithLifecycle, and log button events through
 * SetupDevicesFlowAnalytic.
 */
package com.brabefen.luna.ui.setup.lock.register.navigation

import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.universal.setup.ChooseHouseScreen
import com.brabefen.luna.ui.common.universal.setup.CreateHouseScreen
import com.brabefen.luna.ui.common.universal.setup.DeviceSetupSelectOwnersScreen
import com.brabefen.luna.ui.common.universal.setup.NameInputScreen
import com.brabefen.luna.ui.setup.lock.register.view.CheckingHouseScreen
import com.brabefen.luna.ui.setup.lock.register.view.LockRegisteringScreen
import com.brabefen.luna.ui.setup.lock.register.viewModel.RegisterLockViewModel

/**
 * Hosts the registration flow and hands exits back to the caller. onDismissSetup is wired into
 * several screens and dialogs, while onGetHelpPressed, onBackToBeginSetup and onCompleted are
 * passed only to the registering screen. onCompleted receives a nullable registered-device id
 * straight from that screen.
 */
@Composable
fun RegisterLockNavHost(
    registerLockViewModel: RegisterLockViewModel,
    onDismissSetup: () -> Unit,
    onGetHelpPressed: (deviceType: String) -> Unit,
    onBackToBeginSetup: () -> Unit,
    onCompleted: (deviceRegisteredId: String?) -> Unit
) {
    // A single remembered controller owns the back stack for every route below. Each string passed
    // to navigate must exactly match a route declared in this NavHost, because routes are plain
    // literals rather than shared constants.
    val navController = rememberNavController()

    // When hasOwnedHouses() is false, the flow starts directly on RegisteringScreen. Choosing a
    // house, naming the lock, checking the house and picking owners are all skipped, so none of
    // their view-model updates run.
    NavHost(
        navController = navController,
        startDestination = if (registerLockViewModel.hasOwnedHouses()) "ChooseHouseScreen" else "RegisteringScreen",
        modifier = Modifier.safeDrawingPadding()
    ) {
        // House picker. The filter keeps only houses whose houseId is in the current
        // ownedHouseIds, and initialHouseId preselects the stored selectedHouseId. Continuing
        // stores both the id and the name in the view model before pushing NameDeviceScreen, so
        // that screen and the house check read the new selection. Creating a house logs its click
        // with the button's localized text and pushes CreateHouseScreen on top of this entry.
        defaultTransitionComposable(
            route = "ChooseHouseScreen",
            content = {
                val variableCopyState = registerLockViewModel.viewState.collectAsStateWithLifecycle()

                val buttonText = stringResource(id = R.string.all_continue)
                val buttonCreateHouseText = stringResource(id = R.string.universal_setup_choose_house_create)

                DisposableEffectWithLifecycle(
                    onCreate = { SetupDevicesFlowAnalytic.logEventPageStart(
                        PageTracking.HOUSE_SELECT_PAGE, eventId = EventId.HOUSE_SELECT_PAGE
                    ) },
                    onDispose = { SetupDevicesFlowAnalytic.logEventPageDuration(
                        PageTracking.HOUSE_SELECT_PAGE, eventId = EventId.HOUSE_SELECT_PAGE_DURATION
                    ) }
                )
                ChooseHouseScreen(
                    initialHouseId = variableCopyState.value.selectedHouseId,
                    filter = { houses -> houses.filter { variableCopyState.value.ownedHouseIds.contains(it.houseId) } },
                    continueWithHouse = { houseId, houseName ->
                        registerLockViewModel.updateSelectedHouse(houseId, houseName)
                        navController.navigate("NameDeviceScreen")
                    },
                    navigateToCreateHouse = {
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.HOUSE_SELECT_PAGE,
                            eventId = EventId.HOUSE_SELECT_CREATE_NEW_HOUSE_CLICK,
                            buttonName = buttonCreateHouseText
                        )
                        navController.navigate("CreateHouseScreen")
                    },
                    onQuitSetup = onDismissSetup,
                    onFilterDone = {
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.HOUSE_SELECT_PAGE,
                            SetupDevicesFlowAnalytic.generateEventButtonClicked(eventId = EventId.HOUSE_SELECT_QUIT_CLICK)
                        )
                    },
                    onHouseNameSelected = { houseName ->
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.HOUSE_SELECT_PAGE,
                            SetupDevicesFlowAnalytic.generateEventButtonClicked(
                                eventId = EventId.HOUSE_SELECT_EXISTING_HOUSE_CLICK,
                                buttonName = null
                            ).apply { this.houseName = houseName }
                        )
                    },
                    onClose = {
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.HOUSE_SELECT_PAGE,
                            eventId = EventId.HOUSE_SELECT_CONTINUE_CLICK,
                            buttonName = buttonText
                        )
                    },
                    quitType = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration
                )

                // Back presses are ignored on this screen.
                BackHandler { }
            }
        )

        // House creation. Saving logs the event with the house name attached, passes only the new
        // houseId to updateCreatedHouse, then pops back to ChooseHouseScreen instead of moving
        // forward, so the user still confirms a house there. Back also pops. Quit logs its event
        // and calls onDismissSetup directly from this lambda.
        defaultTransitionComposable(
            route = "CreateHouseScreen",
            content = {
                val buttonText = stringResource(id = R.string.save)

                DisposableEffectWithLifecycle(
                    onCreate = { SetupDevicesFlowAnalytic.logEventPageStart(
                        PageTracking.CREATE_NEW_HOUSE_PAGE_LUWU, eventId = EventId.CREATE_NEW_HOUSE_PAGE_LUWU
                    ) },
                    onDispose = { SetupDevicesFlowAnalytic.logEventPageDuration(
                        PageTracking.CREATE_NEW_HOUSE_PAGE_LUWU, eventId = EventId.CREATE_NEW_HOUSE_PAGE_DURATION_LUWU
                    ) }
                )
                CreateHouseScreen(
                    onHouseSaved = { houseId, houseName ->
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.CREATE_NEW_HOUSE_PAGE_LUWU,
                            SetupDevicesFlowAnalytic.generateEventButtonClicked(
                                eventId = EventId.CREATE_NEW_HOUSE_SAVE_CLICK,
                                buttonName = buttonText
                            ).apply { this.houseName = houseName }
                        )
                        registerLockViewModel.updateCreatedHouse(
                            houseId
                        )
                        navController.popBackStack()
                    },
                    onBackPressed = {
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.CREATE_NEW_HOUSE_PAGE_LUWU,
                            SetupDevicesFlowAnalytic.generateEventButtonClicked(eventId = EventId.CREATE_NEW_HOUSE_BACK_CLICK)
                        )
                        navController.popBackStack()
                    },
                    onAttemptQuitRegistrationClicked = {
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.CREATE_NEW_HOUSE_PAGE_LUWU,
                            SetupDevicesFlowAnalytic.generateEventButtonClicked(eventId = EventId.CREATE_NEW_HOUSE_QUIT_CLICK)
                        )
                        onDismissSetup()
                    },
                    quitType = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration
                )
            }
        )

        // Lock naming. The name field is seeded with the localized front-door string, and the view
        // model's existedLockNames are passed in as nameList. showQuitDialog lives in remember, so
        // it belongs to this destination's composition and starts false each time the destination
        // is composed anew. The quit action only raises that flag. The back callback logs an event
        // but makes no navigation call here. Saving logs the click, stores the entered name
        // through updateLockName, then pushes CheckingHouseScreen.
        defaultTransitionComposable(
            route = "NameDeviceScreen",
            content = {
                val variableCopyState = registerLockViewModel.viewState.collectAsStateWithLifecycle()
                val showQuitDialog = remember { mutableStateOf(false) }

                DisposableEffectWithLifecycle(
                    onCreate = { SetupDevicesFlowAnalytic.logEventPageStart(
                        PageTracking.NAME_DEVICE_PAGE, eventId = EventId.NAME_DEVICE_PAGE
                    ) },
                    onDispose = { SetupDevicesFlowAnalytic.logEventPageDuration(
                        PageTracking.NAME_DEVICE_PAGE, eventId = EventId.NAME_DEVICE_PAGE_DURATION
                    ) }
                )

                val continueBtnTxt = stringResource(R.string.all_save)

                val frontDoorString = stringResource(R.string.front_door)
                val nameDeviceTitleString = stringResource(R.string.name_device_title)
                val nameYourDeviceString = stringResource(R.string.name_your_device)
                NameInputScreen(
                    defaultName = frontDoorString,
                    nameList = variableCopyState.value.existedLockNames,
                    title = nameDeviceTitleString,
                    subTitle = nameYourDeviceString,
                    onActionClick = {
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.NAME_DEVICE_PAGE,
                            SetupDevicesFlowAnalytic.generateEventButtonClicked(eventId = EventId.NAME_DEVICE_QUIT_CLICK)
                        )
                        showQuitDialog.value = true
                    },
                    onBackPressed = {
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.NAME_DEVICE_PAGE,
                            SetupDevicesFlowAnalytic.generateEventButtonClicked(eventId = EventId.NAME_DEVICE_BACK_CLICK)
                        )
                    },
                    onPrimaryButtonClicked = { lockName ->
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.NAME_DEVICE_PAGE,
                            eventId = EventId.NAME_DEVICE_CONTINUE_CLICK,
                            buttonName = continueBtnTxt,
                        )
                        registerLockViewModel.updateLockName(lockName)
                        navController.navigate("CheckingHouseScreen")
                    },
                    primaryButtonText = continueBtnTxt
                )
                if (showQuitDialog.value) {
                    // Shown only while showQuitDialog is true. Cancel clears the flag, which hides
                    // the dialog on the next recomposition. Quit hands control to onDismissSetup
                    // without resetting the flag.
                    QuitConfirmationAlertDialog.Compose(
                        type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
                        onCancel = {
                            showQuitDialog.value = false
                        },
                        onQuit = onDismissSetup
                    )
                }
            }
        )

        // House check with no analytics of its own. It receives the currently selected house id
        // and the product image URL from viewState, and its onCompleted reports an owner list.
        // That list's size alone decides the next route.
        defaultTransitionComposable(
            route = "CheckingHouseScreen",
            content = {
                val variableCopyState = registerLockViewModel.viewState.collectAsStateWithLifecycle()
                CheckingHouseScreen(
                    houseId = variableCopyState.value.selectedHouseId,
                    productImageUrl = variableCopyState.value.productImageUrl,
                    onCompleted = { ownerList ->
                        if (ownerList.isNotEmpty()) {
                            // toList hands the view model a List snapshot, whatever collection
                            // type the callback delivers.
                            registerLockViewModel.setOwnerList(ownerList.toList())
                            // SelectOwnersScreen builds its user list from viewState.ownerList, so
                            // setOwnerList has to run before this navigate call for the new owners
                            // to appear there.
                            navController.navigate("SelectOwnersScreen")
                        } else {
                            // No owners were found, so the owner step is skipped. setOwnerList and
                            // updateSelectedOwners are not called on this path, and the
                            // registering screen sees whatever owner state the view model already
                            // held.
                            navController.navigate("RegisteringScreen")
                        }
                    }
                )
            }
        )

        // Owner selection. onContinue receives the chosen owners. An empty choice logs the skip
        // event with the "skip for now" text. A non-empty choice logs the continue event with
        // guestList set by joinToString's default ", " separator, for example two owners A and B
        // give "A, B". The if/else has no braces, so it covers only the logging.
        // updateSelectedOwners and the navigate to RegisteringScreen run for both empty and
        // non-empty choices. onBack only logs a quit event.
        defaultTransitionComposable(
            route = "SelectOwnersScreen",
            content = {
                val buttonText = stringResource(R.string.all_continue)
                val buttonSkipText  = stringResource(R.string.skip_for_now)
                DisposableEffectWithLifecycle(
                    onCreate = { SetupDevicesFlowAnalytic.logEventPageStart(PageTracking.ADD_USER_PAGE, eventId = EventId.ADD_USER_PAGE) },
                    onDispose = { SetupDevicesFlowAnalytic.logEventPageDuration(PageTracking.ADD_USER_PAGE,  eventId = EventId.ADD_USER_PAGE_DURATION)}
                )
                val variableCopyState = registerLockViewModel.viewState.collectAsStateWithLifecycle()
                DeviceSetupSelectOwnersScreen(
                    users = variableCopyState.value.ownerList,
                    onDismissSetup = onDismissSetup,
                    onBack = {
                        SetupDevicesFlowAnalytic.logEventButtonClicked(
                            PageTracking.ADD_USER_PAGE,
                            SetupDevicesFlowAnalytic.generateEventButtonClicked(eventId = EventId.ADD_USER_QUIT_CLICK)
                        )
                    },
                    onContinue = {
                        if (it.isEmpty())
                            SetupDevicesFlowAnalytic.logEventButtonClicked(
                                PageTracking.ADD_USER_PAGE,
                                eventId = EventId.ADD_USER_SKIP_FOR_NOW_CLICK,
                                buttonName = buttonSkipText
                            )
                        else
                            SetupDevicesFlowAnalytic.logEventButtonClicked(
                                PageTracking.ADD_USER_PAGE,
                                SetupDevicesFlowAnalytic.generateEventButtonClicked(
                                    eventId = EventId.ADD_USER_CONTINUE_CLICK,
                                    buttonName = buttonText
                                ).apply { guestList = it.joinToString() }
                            )
                        registerLockViewModel.updateSelectedOwners(it)
                        navController.navigate("RegisteringScreen")
                    },
                    type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration
                )
            }
        )

        // Last step of the graph. No navigate call leaves this route; the registering screen
        // drives the outcome through the view model and the caller's callbacks, including
        // onCompleted with the possibly null registered id.
        defaultTransitionComposable(
            route = "RegisteringScreen",
            content = {
                LockRegisteringScreen(
                    registerLockViewModel = registerLockViewModel,
                    onDismissSetup = onDismissSetup,
                    onGetHelpPressed = onGetHelpPressed,
                    onBackToBeginSetup = onBackToBeginSetup,
                    onCompleted = onCompleted
                )
            }
        )
    }
}
