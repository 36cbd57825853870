/*
 * Shows the window actuator dashboard for one system as a Compose screen inside a fragment. The
 * system and house ids come from the fragment arguments. WindowActuatorView collects the view
 * model's state and turns each ViewModelResult into local Compose state: the screen status, the
 * device list, snackbar triggers, the update banner flag and the control modal.
 * WindowActuatorViewContent draws that state. The fragment's onResume and onPause start and clear
 * OTA event listening, while the composable's lifecycle effect reloads the list on every resume.
 * Sub screens opened through resultLauncher can report a reset, which hides the control modal
 * through the view model.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.pelnetro.design.composables.banner.PelneTroInformationBanner
import com.pelnetro.design.composables.card.PelneTroWindowControlModal
import kotlinx.coroutines.CoroutineScope
import com.pelnetro.design.composables.SmartResSnackBarHost
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.material.Surface
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.main.house.HouseViewModel
import com.brabefen.luna.ui.main.house.HouseViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.windowactuators.dashboard.viewmodel.CloseOperationPanelCollector
import com.brabefen.luna.windowactuators.dashboard.viewmodel.WindowActuatorDashboardViewModel
import com.brabefen.luna.windowactuators.group.EditWindowGroupActivity
import com.brabefen.luna.windowactuators.group.RemoteGroupManagementActivity
import com.brabefen.luna.windowactuators.model.dashboard.WADashboardException
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardDataStatus
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorDashBoardListData
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute
import com.brabefen.luna.windowactuators.navroute.WaOtaUpdateRoute
import com.brabefen.luna.windowactuators.ota.WaOtaUpdateActivity
import com.brabefen.luna.windowactuators.settings.WADeviceSettingsActivity
import com.pelnetro.design.composables.card.WindowControlState
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.White10
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Tagged with the fragment's simple class name. It is only used for debug lines about states that
 * need no handling.
 */
private val logger: Logger = LoggerFactory.getLogger(WindowActuatorFragment::class.java.simpleName)

/**
 * Hilt entry point, so the fragment and activity scoped view models below can be built through
 * Hilt factories.
 */
@AndroidEntryPoint
class WindowActuatorFragment : Hilt_WindowActuatorFragment() {

    companion object {
        /**
         * Boolean extra that a sub screen puts in its result Intent. Only true hides the control
         * modal; a missing extra counts as false.
         */
        const val RESET_COMPLETE_KEY = "RESET_COMPLETE_KEY"
        /**
         * Stores both ids in the arguments Bundle under "systemId" and "houseId", the keys that
         * the lazy properties below read back.
         */
        @JvmStatic
        fun newInstance(systemId: String, houseId: String): WindowActuatorFragment {
            return WindowActuatorFragment().apply {
                arguments = Bundle().apply {
                    putString("systemId", systemId)
                    putString("houseId", houseId)
                }
            }
        }
    }

    // Lazy, so the arguments are read on first use, after newInstance has set them. A missing
    // argument or a null value gives "", which is passed on unchanged to the view model and to
    // every intent built here.
    internal val systemId: String by lazy {
        arguments?.getString("systemId", null) ?: ""
    }

    // Same as systemId: "" when the argument is missing. It is used for the house view model
    // factory and for the settings and remote group intents.
    internal val houseId: String by lazy {
        arguments?.getString("houseId", null) ?: ""
    }

    // Activity scoped, so it is shared with the host activity. It is created through the assisted
    // factory with houseId, which is read when the extras producer first runs.
    private val houseViewModel: HouseViewModel by activityViewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<HouseViewModelFactory> { factory ->
                factory.create(houseId)
            }
        }
    )

    /** if a sub screen tells the parent (this screen) that its state has been reset */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val data: Intent? = result.data
        // Handle the Intent, sub screen has been reset and needs to close bottom sheet
        if (data != null) {
            // A result with no data, or without this extra, leaves the modal as it is.
            if (data.getBooleanExtra(RESET_COMPLETE_KEY, false)) {
                // The modal is hidden through the view model rather than by setting local state.
                // The collector in WindowActuatorView clears svmModalVisible when a
                // HidePelneTroWindowControlModal state arrives.
                viewModel.hidePelneTroWindowControlModal()
            }
        }
    }

    // Fragment scoped. The same instance is passed to WindowActuatorView and used by onPause and
    // onResume.
    internal val viewModel: WindowActuatorDashboardViewModel by viewModels()

    /** lets only one dashboard snackbar be shown at a time */
    private val mutex = Mutex()

    // Keeps all screen state in remembered locals. These are written only by the lifecycle
    // callbacks, the snackbar effects and the LaunchedEffect on stateResult, then passed down to
    // WindowActuatorViewContent.
    @Composable fun WindowActuatorView(viewModel: WindowActuatorDashboardViewModel) {
        val coroutineValueScope = rememberCoroutineScope()

        // Starts as SUCCESS, so the list screen with an empty list shows until the first
        // "get_wa_dashboard_list" Processing state switches it to LOADING.
        var dataStatus by remember { mutableStateOf(WindowActuatorDashBoardDataStatus.SUCCESS) }
        // neverEqualPolicy makes every assignment trigger recomposition, even when the view model
        // hands back the same list instance or an equal one.
        var dataList by remember { mutableStateOf(WindowActuatorDashBoardListData(), neverEqualPolicy()) }
        // Gates the menu, both bottom sheet openings, the update banner and the modal's confirm
        // icon. It stays false until a DashBoardEmpty or list state arrives.
        var owner by remember { mutableStateOf(false) }

        // Each notice kind has its own host so it can show its own icon. The mutex still lets only
        // one of them show at a time.
        val offlineSnackbarHost = remember { SnackbarHostState() }
        val obstructedSnackbarHost = remember { SnackbarHostState() }
        val otaSuccessSnackbarHost = remember { SnackbarHostState() }
        val otaFailureSnackbarHost = remember { SnackbarHostState() }

        // The messages are built in the collector before the matching visible flag turns true, so
        // the snackbar effect reads the final text.
        var offlineMessage by remember { mutableStateOf("") }
        var obstructedMessage by remember { mutableStateOf("") }

        // These flags act as triggers. Setting one to true composes a LaunchedEffect that shows
        // the snackbar and then sets the flag back to false, which removes the effect again.
        var offlineNoticeVisible by remember { mutableStateOf(false) }
        var obstructedNoticeVisible by remember { mutableStateOf(false) }

        // Set either by dedicated OTA states or by the hasOtaSuccess and hasOtaFailure fields of
        // the list state.
        var otaSuccessFlag by remember { mutableStateOf(false) }
        var otaFailureFlag by remember { mutableStateOf(false) }
        // Device names passed to the OTA update screen when the failure snackbar's action is
        // tapped.
        var failedDeviceNames by remember { mutableStateOf<Array<String>>(arrayOf()) }

        // Resolved during composition because stringResource is composable and can't be called
        // inside LaunchedEffect. The effects capture these values instead.
        val multipleDevicesOffline = stringResource(R.string.wa_dashboard_multiple_devices_offline)
        val multipleDevicesObstructed = stringResource(R.string.wa_dashboard_multiple_devices_obstructed)
        val oneDeviceOffline = stringResource(R.string.wa_dashboard_one_device_offline)
        val oneDeviceObstructed = stringResource(R.string.wa_dashboard_one_device_obstructed)
        val otaSuccessMessage = stringResource(R.string.wa_dashboard_ota_successful_message)
        val otaFailureMessage = stringResource(R.string.wa_dashboard_ota_unsuccessful_message)
        val dismissMessage = stringResource(R.string.dismiss)
        val otaFailedMessage = stringResource(R.string.wa_dashboard_ota_unsuccessful_action)

        // Sheet shown by the menu button; its content is BottomSheetContent.
        val modalBottomSheetState =
            rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

        // Sheet used by the empty screen button through OpenSheetOrAddDevices; its content is
        // SheetOptionsContent, with a back handler.
        val windowActuatorRemoteModalBottomSheetState =
            rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

        // The control modal is composed only while this is true. It is set by OpenOperationPanel
        // and cleared on resume, on close and by HidePelneTroWindowControlModal.
        var svmModalVisible by remember { mutableStateOf(false) }
        // Moves from Initialization to Loading on the "get_window_actuator_detail" tag, to
        // NoConnection on that failure, and to whatever WindowControlStateData carries.
        var windowControlState by remember { mutableStateOf<WindowControlState>(WindowControlState.Initialization) }
        val deviceTitle = stringResource(R.string.wa_dashboard_window_control_device_title)
        val groupTitle = stringResource(R.string.wa_dashboard_window_control_group_title)
        // Set to the device or group title when the operation panel opens, so the modal shows
        // which kind was picked.
        var selectedTitle by remember { mutableStateOf("") }

        val loadingMessage = stringResource(R.string.loading)
        val noConnectionMessage = stringResource(R.string.wa_dashboard_no_connection)
        val dialogContent = stringResource(R.string.wa_dashboard_dialog_content)
        // Filled from NoAccessException.time and shown by NoAccessScreen.
        var noAccessTime by remember { mutableStateOf("") }

        // Every new value restarts the LaunchedEffect keyed on it below.
        val stateResult by viewModel.viewState.collectAsState()
        // Despite its name, this drives the update banner: it takes hasOtaUpdate and is cleared on
        // pause.
        var bottomSheetVisible by remember { mutableStateOf(false) }

        // Only the offline state sets supportOmni. The default empty type is the one for which the
        // empty screen hides its top bar.
        var supportOmni by remember { mutableStateOf(false) }
        var emptyScreenType by
            remember { mutableStateOf(WindowActuatorDashboardViewModel.EmptyScreenType.ONLY_SUPPORT_WINDOW_ACTUATOR) }

        /**
         * shows the given bottom sheet, only for the owner of the system
         */
        fun showBottomSheetIfOwner(sheetState: ModalBottomSheetState) {
            // For non-owners the menu and empty screen buttons do nothing. show() suspends for the
            // animation, so it runs in the composition scope.
            if (owner) {
                coroutineValueScope.launch {
                    sheetState.show()
                }
            }
        }

        /**
         * setup the components required when the fragment enters and exits its lifecycle
         */
        DisposableEffectWithLifecycle(
            onResume = {
                viewModel.reset()
                svmModalVisible = false
                viewModel.getWindowActuatorDashboardList(
                    systemId = systemId,
                    isRefresh = false
                )
            },
            onPause = {
                obstructedNoticeVisible = false
                offlineNoticeVisible = false
                otaSuccessFlag = false
                otaFailureFlag = false
                bottomSheetVisible = false
            }
        )

        /**
         * setup the components required for controlling the view model in the
         * dashboard
         */
        DisposableEffect(Unit) {
            // Resets the view model when this composable leaves composition, on top of the reset
            // done on every resume.
            onDispose {
                viewModel.reset()
            }
        }

        // Show the result of a successful OTA update
        if (otaSuccessFlag) {
            // Keyed on a stable host, so it runs once each time the flag turns true. If the flag
            // is cleared first, for example on pause, the effect leaves composition and its
            // coroutine, including a waiting or showing snackbar, is cancelled.
            LaunchedEffect(otaSuccessSnackbarHost) {
                // withLock suspends while another dashboard snackbar holds the lock. For example,
                // offline and obstructed notices raised by the same list state show one after the
                // other, not on top of each other.
                mutex.withLock {
                    // Long duration dismisses itself after a timeout, which then releases the
                    // lock.
                    otaSuccessSnackbarHost.showSnackbar(
                        message = otaSuccessMessage,
                        duration = SnackbarDuration.Long
                    )
                    // Cleared while still holding the lock. The effect then leaves composition
                    // before the next waiting snackbar takes over.
                    otaSuccessFlag = false
                }
            }
        }
        // Verify the status of OTA failures
        if (otaFailureFlag) {
            LaunchedEffect(otaFailureSnackbarHost) {
                mutex.withLock {
                    // Indefinite, so it stays until the action is tapped or it is dismissed, and
                    // the result tells which.
                    val result = otaFailureSnackbarHost.showSnackbar(
                        message = otaFailureMessage,
                        actionLabel = otaFailedMessage,
                        duration = SnackbarDuration.Indefinite
                    )
                    // The flag is cleared before the action is handled, so returning from the OTA
                    // screen doesn't show the snackbar again unless a new state sets it.
                    otaFailureFlag = false
                    // Only an action tap opens the OTA screen, with the failed names and the
                    // UPDATE_FAIL_LIST_DASHBOARD route. A dismissal does nothing more.
                    if (result == SnackbarResult.ActionPerformed) {
                        startActivity(
                            WaOtaUpdateActivity.createIntent(
                                requireContext(),
                                systemId,
                                WaOtaUpdateRoute.UPDATE_FAIL_LIST_DASHBOARD,
                                failedDeviceNames,
                                false
                            )
                        )
                    }
                }
            }
        }
        // Check the status of offline display
        if (offlineNoticeVisible) {
            // Indefinite with a Dismiss label; the result is not checked, since dismissing and the
            // action both just end it.
            LaunchedEffect(offlineSnackbarHost) {
                mutex.withLock {
                    offlineSnackbarHost.showSnackbar(
                        message = offlineMessage,
                        actionLabel = dismissMessage,
                        duration = SnackbarDuration.Indefinite,
                    )
                    // Clearing the flag removes the effect, so a later list state with an offline
                    // count can show the notice again.
                    offlineNoticeVisible = false
                }
            }
        }
        // Verify the status of obstructed display.
        if (obstructedNoticeVisible) {
            // Same flow as the offline notice, with its own message and host.
            LaunchedEffect(obstructedSnackbarHost) {
                mutex.withLock {
                    obstructedSnackbarHost.showSnackbar(
                        message = obstructedMessage,
                        actionLabel = dismissMessage,
                        duration = SnackbarDuration.Indefinite,
                    )
                    // Clearing the flag removes the effect, so a later list state can show the
                    // obstructed notice again.
                    obstructedNoticeVisible = false
                }
            }
        }

        // Runs once for each new stateResult. A value equal to the previous one doesn't restart
        // it. Each branch writes local state or starts navigation.
        LaunchedEffect(stateResult) {
            when (stateResult) {
                is ViewModelResult.Success -> {
                    // stateResult is a delegated property, so it can't be smart cast and is cast
                    // explicitly.
                    when (val state = (stateResult as ViewModelResult.Success).value) {
                        /**
                         * Check if it is necessary to hide the smart residential modal
                         */
                        is WindowActuatorDashboardViewModel.ViewState.HidePelneTroWindowControlModal -> {
                            svmModalVisible = false
                        }

                        /**
                         * Check for the presence of devices added to the product
                         *
                         * sets [WindowActuatorDashBoardDataStatus.EMPTY] when no devices are present
                         */
                        is WindowActuatorDashboardViewModel.ViewState.DashBoardEmpty -> {
                            // The empty state still sets owner, so the menu and banner on the
                            // empty screen follow the owner rule.
                            owner = state.isOwner
                            dataStatus = WindowActuatorDashBoardDataStatus.EMPTY
                            // hasOtaUpdate feeds the update banner, which also shows on the empty
                            // screen.
                            state.hasOtaUpdate.let { bottomSheetVisible = it }
                            // Decides the empty screen variant and whether its top bar shows.
                            state.emptyScreenType.let { emptyScreenType = it }
                        }

                        /**
                         * Check for the presence of devices added to the product
                         *
                         * sets [WindowActuatorDashBoardDataStatus.OFFLINE] when offline
                         */
                        is WindowActuatorDashboardViewModel.ViewState.DashBoardOffline -> {
                            // Offline keeps the last owner and list and only switches the screen.
                            dataStatus = WindowActuatorDashBoardDataStatus.OFFLINE
                            state.supportOmni.let { supportOmni = it }
                        }

                        /**
                         * Check the status of the latest updates
                         */
                        is WindowActuatorDashboardViewModel.ViewState.OtaSuccessState -> {
                            // Raises the success snackbar; the effect above clears it again.
                            otaSuccessFlag = true
                        }

                        /**
                         * Check the status of the latest updates
                         */
                        is WindowActuatorDashboardViewModel.ViewState.OtaFailureState -> {
                            // Names are taken before the flag turns true, so an action tap passes
                            // this failure's devices.
                            failedDeviceNames = state.failedList.map { it.deviceName }.toTypedArray()
                            otaFailureFlag = true
                        }

                        /**
                         * Check for the presence of devices added to the product
                         *
                         * sets [WindowActuatorDashBoardDataStatus.SUCCESS] when all is well
                         */
                        is WindowActuatorDashboardViewModel.ViewState.DashBoardListAndOfflineAndObstructedData -> {
                            // The list state carries everything at once. The assignments below can
                            // raise several snackbars together, and the mutex then queues them.
                            owner = state.isOwner
                            dataList = state.list
                            dataStatus = WindowActuatorDashBoardDataStatus.SUCCESS
                            // Updates the update banner flag from hasOtaUpdate.
                            state.hasOtaUpdate.let { bottomSheetVisible = it }
                            // null means no offline notice. For example, false with
                            // singleOfflineName "Kitchen" gives "Kitchen " followed by the
                            // one-device string, while true uses the multiple-devices string.
                            state.isMultipleDevicesOffline?.let {
                                offlineMessage = if (it) {
                                    multipleDevicesOffline
                                } else {
                                    "${state.singleOfflineName} $oneDeviceOffline"
                                }
                                offlineNoticeVisible = true
                            }
                            // Same rule as offline: null shows nothing, true uses the plural
                            // string, false prefixes the single device name.
                            state.isMultipleDevicesObstructed?.let {
                                obstructedMessage = if (it) {
                                    multipleDevicesObstructed
                                } else {
                                    "${state.singleObstructedName} $oneDeviceObstructed"
                                }
                                obstructedNoticeVisible = true
                            }
                            // Assigned directly rather than only when true, so false clears a
                            // pending flag and cancels its effect.
                            state.hasOtaSuccess.let { otaSuccessFlag = it }
                            state.hasOtaFailure.let { otaFailureFlag = it }
                            // Replaces the names on every list state, even when hasOtaFailure is
                            // false.
                            state.failedList.let { failedList -> failedDeviceNames = failedList.map { it.deviceName }.toTypedArray() }
                        }

                        is WindowActuatorDashboardViewModel.ViewState.WindowControlStateData -> {
                            // The modal's content follows whatever control state the view model
                            // sends.
                            windowControlState = state.state
                        }

                        is WindowActuatorDashboardViewModel.ViewState.WindowActuatorAndDeviceIdData -> {
                            // Launched through resultLauncher so the settings screen can send
                            // RESET_COMPLETE_KEY back and close the modal.
                            resultLauncher.launch(
                                WADeviceSettingsActivity.createIntent(
                                    requireContext(),
                                    systemId,
                                    houseId,
                                    state.deviceId,
                                    WADeviceSettingsRoute.WA_SETTINGS
                                )
                            )
                        }

                        is WindowActuatorDashboardViewModel.ViewState.WindowGroupAndGroupIdData -> {
                            // Same result path as device settings, so a reset in group editing
                            // also hides the modal.
                            resultLauncher.launch(
                                EditWindowGroupActivity.createIntent(
                                    requireContext(),
                                    systemId,
                                    state.groupId
                                )
                            )
                        }

                        is WindowActuatorDashboardViewModel.ViewState.OpenOperationPanel -> {
                            // Dispatches on the picked item's type. The type is null for a window
                            // group, and any other type is ignored.
                            when (state.type) {
                                // remote group
                                AAEDeviceType.WINDOW_ACTUATOR_REMOTE -> requireActivity().startActivity(
                                    RemoteGroupManagementActivity.createIntent(
                                        context,
                                        systemId,
                                        state.list.remoteList[state.index].remoteId,
                                        houseId
                                    )
                                )
                                // WA device
                                AAEDeviceType.WINDOW_ACTUATOR_WA -> {
                                    // Loads the device detail; the "get_window_actuator_detail"
                                    // tag switches the modal to Loading until data arrives.
                                    viewModel.getActuatorDetail(
                                        deviceType = state.type,
                                        index = state.index,
                                    )
                                    // The title and the visibility are set right away, so the
                                    // modal opens in its loading state.
                                    selectedTitle = deviceTitle
                                    svmModalVisible = true
                                }
                                // window group
                                null -> {
                                    // A null type stands for a window group here, so the group
                                    // title is used and the detail is requested with no device
                                    // type.
                                    selectedTitle = groupTitle
                                    viewModel.getActuatorDetail(deviceType = null,
                                        index = state.index )
                                    svmModalVisible = true
                                }

                                else -> Unit
                            }
                        }

                        is WindowActuatorDashboardViewModel.ViewState.CloseOperationPanel -> {
                            // Same steps as onResume: reset, hide the modal, then reload the list
                            // with the loading page.
                            viewModel.reset()
                            svmModalVisible = false
                            viewModel.getWindowActuatorDashboardList(
                                systemId = systemId,
                                isRefresh = false
                            )
                        }

                        is WindowActuatorDashboardViewModel.ViewState.AccessChanged -> {
                            // houseViewModel is activity scoped, so this call reaches the host
                            // activity, not this fragment.
                            houseViewModel.noticeAccessChanged() //Notify parent activity to execute Dashboard data logic changes
                        }

                        else -> {
                            // Any other success state is only logged.
                            logger.debug("Types of success that do not need to be handled")
                        }
                    }
                }

                is ViewModelResult.Processing -> {
                    // The tags must match the strings the view model uses exactly. An unknown tag
                    // falls through to the log branch.
                    when ((stateResult as ViewModelResult.Processing<WindowActuatorDashboardViewModel.ViewState>).tag) {
                        "get_wa_dashboard_list" -> dataStatus =
                            WindowActuatorDashBoardDataStatus.LOADING
                        "get_window_actuator_detail" -> windowControlState =
                            WindowControlState.Loading(loadingMessage)
                        "get_wa_dashboard_list_no_show_process" -> {
                            // Refreshes keep the current screen instead of switching to LOADING.
                            logger.debug("Refresh data, no need to display loading page")
                        }

                        else -> {
                            logger.debug("In-progress types that do not need to be processed")
                        }
                    }
                }

                is ViewModelResult.Failure -> {
                    // If there is no network or the request fails, StateData to ERROR
                    stateResult?.let { result ->
                        when ((result as ViewModelResult.Failure).cause) {
                            is WADashboardException.LoadWAErrorException -> {
                                // A load failure replaces the whole dashboard with the error
                                // screen.
                                dataStatus = WindowActuatorDashBoardDataStatus.ERROR
                            }

                            is WADashboardException.WindowControlNoConnectionException -> {
                                // A connection failure only changes the modal's state; the
                                // dashboard screen stays as it is.
                                windowControlState =
                                    WindowControlState.NoConnection(
                                        Icons.WIFI_SLASH,
                                        noConnectionMessage,
                                        dialogContent
                                    )
                            }

                            is WADashboardException.NoAccessException -> {
                                // The cause is cast again because result is only known as a
                                // Failure here.
                                dataStatus = WindowActuatorDashBoardDataStatus.NO_ACCESS
                                noAccessTime =
                                    (result.cause as WADashboardException.NoAccessException).time
                            }

                            else -> {
                                // Other failures leave the screen unchanged.
                                logger.debug("Types of failures that do not need to be handled")
                            }
                        }
                    }
                }
            }
        }

        // Wraps the content in the app theme with a White10 background surface.
        MainTheme {
            Surface(
                color = White10
            ) {
                // Receives every piece of state as a parameter; it writes none of it back except
                // through the view model and the sheet states.
                WindowActuatorViewContent(
                    modalBottomSheetState = modalBottomSheetState,
                    windowActuatorRemoteModalBottomSheetState = windowActuatorRemoteModalBottomSheetState,
                    dataStatus = dataStatus,
                    supportOmniDevice = supportOmni,
                    owner = owner,
                    emptyScreenType = emptyScreenType,
                    coroutineValueScope = coroutineValueScope,
                    onShowBottomSheet = { sheetState -> showBottomSheetIfOwner(sheetState) },
                    dataList = dataList,
                    viewModel = viewModel,
                    noAccessTime = noAccessTime,
                    otaSuccessSnackbarHost = otaSuccessSnackbarHost,
                    otaFailureSnackbarHost = otaFailureSnackbarHost,
                    obstructedSnackbarHost = obstructedSnackbarHost,
                    offlineSnackbarHost = offlineSnackbarHost,
                    bottomSheetVisibleFlag = bottomSheetVisible,
                    isActuatorModalVisible = svmModalVisible,
                    selectedTitle = selectedTitle,
                    windowControlState = windowControlState
                )
            }
        }
    }

    /**
     * The dashboard below the house's top bar: the content of the current status, the snackbars,
     * the update banner for owners, the control modal of the picked window or group, and the two
     * bottom sheets (create a group or add devices; scan a code or open the add-devices screen).
     */
    @Composable
    private fun WindowActuatorViewContent(
        modalBottomSheetState: ModalBottomSheetState,
        windowActuatorRemoteModalBottomSheetState: ModalBottomSheetState,
        dataStatus: WindowActuatorDashBoardDataStatus,
        supportOmniDevice: Boolean,
        owner: Boolean,
        emptyScreenType: WindowActuatorDashboardViewModel.EmptyScreenType,
        coroutineValueScope: CoroutineScope,
        onShowBottomSheet: (ModalBottomSheetState) -> Unit,
        dataList: WindowActuatorDashBoardListData,
        viewModel: WindowActuatorDashboardViewModel,
        noAccessTime: String,
        otaSuccessSnackbarHost: SnackbarHostState,
        otaFailureSnackbarHost: SnackbarHostState,
        obstructedSnackbarHost: SnackbarHostState,
        offlineSnackbarHost: SnackbarHostState,
        bottomSheetVisibleFlag: Boolean,
        isActuatorModalVisible: Boolean,
        selectedTitle: String,
        windowControlState: WindowControlState
    ) {
        // Three refs: the status column fills the parent, the snackbar column sits at the top, and
        // the modal is centred. Later children draw above earlier ones.
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (statusRef, snackbarRef, modalRef) = createRefs()
            Column(
                modifier = Modifier.fillMaxSize().constrainAs(statusRef) { centerTo(parent) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each status picks one full screen. The empty else branch draws nothing for any
                // other value.
                when (dataStatus) {
                    WindowActuatorDashBoardDataStatus.LOADING -> LoadScreen()
                    // An item click goes through checkUserAccess with the current list instead of
                    // opening the panel directly.
                    WindowActuatorDashBoardDataStatus.SUCCESS -> SuccessScreen(
                        showMenu = owner,
                        windowActuatorList = dataList,
                        onMenuClick = { onShowBottomSheet(modalBottomSheetState) },
                        onItemClick = { type, index -> viewModel.checkUserAccess(type, index, dataList) }
                    )
                    // The top bar is hidden only for ONLY_SUPPORT_WINDOW_ACTUATOR. Each button
                    // click builds a fresh OpenSheetOrAddDevices action from the current empty
                    // type and runs it at once.
                    WindowActuatorDashBoardDataStatus.EMPTY -> EmptyScreen(
                        columnScope = this,
                        showMenu = owner,
                        emptyStateType = emptyScreenType,
                        showTopBar = emptyScreenType != WindowActuatorDashboardViewModel.EmptyScreenType.ONLY_SUPPORT_WINDOW_ACTUATOR,
                        onMenuClick = { onShowBottomSheet(modalBottomSheetState) },
                        onButtonClick = {
                            OpenSheetOrAddDevices(
                                coroutineValueScope,
                                this@WindowActuatorFragment,
                                mutableStateOf(emptyScreenType),
                                windowActuatorRemoteModalBottomSheetState
                            )()
                        }
                    )
                    // Shows the time carried by the last NoAccessException.
                    WindowActuatorDashBoardDataStatus.NO_ACCESS -> NoAccessScreen(noAccessTime)
                    WindowActuatorDashBoardDataStatus.ERROR -> ErrorScreen()
                    // The Omni flag comes from the last offline state.
                    WindowActuatorDashBoardDataStatus.OFFLINE -> OfflineScreen(this, supportOmniDevice)
                    else -> {}
                }
            }
            Column(
                modifier = Modifier.constrainAs(snackbarRef) { top.linkTo(parent.top) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The four snackbar hosts share one box, so they overlap; later hosts draw above.
                Box(contentAlignment = Alignment.TopStart) {
                    // The success host uses the default icon; the other three pass an explicit
                    // one.
                    SmartResSnackBarHost(otaSuccessSnackbarHost)
                    SmartResSnackBarHost(otaFailureSnackbarHost, Icons.EXCLAMATION_TRIANGLE)
                    SmartResSnackBarHost(obstructedSnackbarHost, Icons.INFO_CIRCLE)
                    SmartResSnackBarHost(offlineSnackbarHost, Icons.INFO_CIRCLE)
                }
                // The update banner shows to owners on the list or the empty screen while an
                // update is available.
                if ((dataStatus == WindowActuatorDashBoardDataStatus.SUCCESS ||
                        dataStatus == WindowActuatorDashBoardDataStatus.EMPTY) && owner && bottomSheetVisibleFlag
                ) {
                    // The right button runs OpenOtaUpdateAction for this fragment.
                    PelneTroInformationBanner(
                        title = stringResource(id = R.string.all_update_available),
                        rightButtonText = stringResource(id = R.string.all_update_button),
                        onClickRightButton = OpenOtaUpdateAction(this@WindowActuatorFragment)
                    )
                }
            }
            // The modal is composed only while it is visible; hiding it removes it from the tree.
            if (isActuatorModalVisible) {
                // Uses CenterToParentConstraint for its ref. Close and dismiss both run
                // CloseOperationPanelCollector in the composition scope. The confirm icon shows
                // only for owners.
                PelneTroWindowControlModal(
                    modifier = Modifier.constrainAs(modalRef, CenterToParentConstraint),
                    title = selectedTitle,
                    state = windowControlState,
                    showConfirmIcon = owner,
                    onItemSelected = { from, to ->
                        if (windowControlState is WindowControlState.Default ||
                            windowControlState is WindowControlState.Information
                        ) {
                            // Moves are sent only while the modal shows Default or Information.
                            // Input is ignored during Initialization, Loading or NoConnection.
                            viewModel.operateWindowControl(from, to)
                        } else {
                            logger.debug("WindowControlState type that does not need to be processed")
                        }
                    },
                    onClose = { coroutineValueScope.launch { CloseOperationPanelCollector(viewModel)() } },
                    onDone = GoSettingsAction(viewModel),
                    onDismiss = { coroutineValueScope.launch { CloseOperationPanelCollector(viewModel)() } }
                )
            }
        }
        // Both sheet layouts come after the ConstraintLayout, so they draw over it when shown.
        // This one has empty content and only provides the menu sheet.
        ModalBottomSheetLayout(
            sheetContent = { with(BottomSheetContent(this@WindowActuatorFragment, coroutineValueScope, modalBottomSheetState)) { content() } },
            sheetState = modalBottomSheetState,
            content = {}
        )
        // Its content is the back handler tied to the remote sheet state.
        ModalBottomSheetLayout(
            sheetContent = { with(SheetOptionsContent(coroutineValueScope, windowActuatorRemoteModalBottomSheetState, this@WindowActuatorFragment)) { Content() } },
            sheetState = windowActuatorRemoteModalBottomSheetState,
            content = { BackHandlerContent(windowActuatorRemoteModalBottomSheetState, coroutineValueScope)() }
        )
    }

    // Returns a ComposeView hosting WindowActuatorView. The view returned by super is not used.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                WindowActuatorView(viewModel)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: OTA events are only listened for while the fragment is resumed.
        viewModel.clearOtaEventListener()
    }

    override fun onResume() {
        super.onResume()
        // Starts listening on every resume with the current systemId; onPause clears it again.
        viewModel.listenForOtaEvents(systemId)

    }
}
