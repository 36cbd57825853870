/*
 * Builds the camera settings flow. A navigation host starts on a page listing one camera's
 * settings, and each other route opens one sub-screen per setting. An error screen is shown when
 * the camera state cannot be displayed. CameraSettingsNavHost collects state from
 * CameraSettingsViewModel, SharedUseCasesViewModel and IntegrationsEventBus. It passes that state
 * and a set of navigate callbacks down through CameraSettingsScreen to Content, and registers
 * every route. The NavHostController helpers turn those callbacks into route strings that must
 * match the patterns registered in the host. Results of setting changes come back through
 * changeSettingViewState and appear as a saving spinner and as success or failure banners drawn
 * beside the host.
 */
package com.brabefen.luna.cameras.settings.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.ui.common.universal.location.ChangeLocationNavHost
import com.brabefen.luna.cameras.settings.geofence.DoorbellModeGeofenceNavHost
import com.brabefen.luna.cameras.settings.geofence.PrivacyModeGeofenceNavHost
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.PrivacyModeGeoFenceAction
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.brabefen.luna.cameras.settings.schedules.CameraScheduleViewState
import com.brabefen.luna.cameras.settings.schedules.CameraSchedulesViewModel
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.sharedUseCases.integrations.IntegrationActionType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationEventType
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.PelneTroVerticalSpacer64
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import java.time.LocalTime

/**
 * Route names for the settings host. Each value serves both as the string passed to navigate and
 * as the pattern given to defaultTransitionComposable, so a helper and its registration must
 * agree. Patterns with braces are filled in at the call site: for example, house abc and camera 42
 * give SUB_ARRIVING_LEAVING/abc/42.
 */
private const val MAIN_PAGE                                 = "MAIN_PAGE"
private const val SUB_SCHEDULES                              = "SUB_SCHEDULES"
/**
 * The house_id and doorbell_id placeholders must keep these exact names, because the destination
 * declares its navArguments under the same names. Content fills them from houseId and the loaded
 * camera's id.
 */
private const val SUB_ARRIVING_LEAVING                       = "SUB_ARRIVING_LEAVING/{house_id}/{doorbell_id}"
private const val SUB_REMOVE_DEVICE                          = "SUB_REMOVE_DEVICE"
private const val SUB_SPEAKER_VOLUME                         = "SUB_SPEAKER_VOLUME"
private const val SUB_NIGHT_VISION                           = "SUB_NIGHT_VISION"
private const val SUB_VIDEO_QUALITY                          = "SUB_VIDEO_QUALITY"
private const val SUB_WATERMARK                              = "SUB_WATERMARK"
private const val SUB_MOTION_DETECTION_SENSITIVITY           = "SUB_MOTION_DETECTION_SENSITIVITY"
/**
 * No helper exists for this route. Content reaches it by passing the constant itself to
 * onNavigate.
 */
private const val SUB_MOTION_DETECTION_TYPE                  = "SUB_MOTION_DETECTION_TYPE"
private const val SUB_CLIP_LENGTH                            = "SUB_CLIP_LENGTH"
private const val SUB_IMAGE_BRIGHTNESS                       = "SUB_IMAGE_BRIGHTNESS"
private const val SUB_STATUS_LED                             = "SUB_STATUS_LED"
private const val SUB_MOTION_RETRIGGER_TIME                  = "SUB_MOTION_RETRIGGER_TIME"
private const val SUB_NOTIFICATION_MODES                     = "SUB_NOTIFICATION_MODES"
private const val SUB_DOORBELL_NOTIFICATION_MODES            = "SUB_DOORBELL_NOTIFICATION_MODES"
/**
 * Filled by the doorbell notification modes screen from houseId and the host's cameraId parameter,
 * rather than from the loaded camera's id.
 */
private const val SUB_DOORBELL_GEOFENCE                      = "SUB_DOORBELL_GEOFENCE/{house_id}/{doorbell_id}"
private const val SUB_EDIT_DEVICE_NAME                       = "SUB_EDIT_DEVICE_NAME"
private const val SUB_SELECT_LOCATION                        = "SUB_SELECT_LOCATION"
private const val SUB_DETECTION_ZONE_INTRO                   = "SUB_DETECTION_ZONE_INTRO"
private const val SUB_DETECTION_ZONE_SELECTION               = "SUB_DETECTION_ZONE_SELECTION"
private const val SUB_DETECTION_ZONE_SAVED                   = "SUB_DETECTION_ZONE_SAVED"
private const val SUB_PRIVACY_ZONE_INTRO                     = "SUB_PRIVACY_ZONE_INTRO"
private const val SUB_PRIVACY_ZONE_SELECTION                 = "SUB_PRIVACY_ZONE_SELECTION"
private const val SUB_PRIVACY_ZONE_SAVED                     = "SUB_PRIVACY_ZONE_SAVED"
private const val SUB_FIRMWARE_UPDATE                        = "SUB_FIRMWARE_UPDATE"
private const val SUB_FIRMWARE_UPDATE_ARG                    = "SUB_FIRMWARE_UPDATE_ARG"
/**
 * Expands to SUB_FIRMWARE_UPDATE/{SUB_FIRMWARE_UPDATE_ARG}. The single path segment after the
 * slash therefore becomes the Boolean argument read by the firmware destination.
 */
private const val SUB_FIRMWARE_UPDATE_FULL_SCREEN            = "$SUB_FIRMWARE_UPDATE/{$SUB_FIRMWARE_UPDATE_ARG}"
private const val SUB_WIFI_CONNECTION                        = "SUB_WIFI_CONNECTION"
/**
 * The two Wi-Fi instruction steps are plain routes without arguments. Step one opens when the
 * Wi-Fi connection screen's continue action fires.
 */
private const val MANAGE_WIFI_INSTRUCTION_STEP_1             = "MANAGE_WIFI_INSTRUCTION_STEP_1"
private const val MANAGE_WIFI_INSTRUCTION_STEP_2             = "MANAGE_WIFI_INSTRUCTION_STEP_2"
private const val SUB_RESTART_DEVICE                         = "SUB_RESTART_DEVICE"
/**
 * The value drops the SUB_ prefix that the constant's name carries. The helper and the
 * registration both use the constant, so they still match.
 */
private const val SUB_SELECT_SECURITY_AREAS                  = "SELECT_SECURITY_AREAS"
/**
 * The name inside the braces must equal DOORBELL_CONNECTED_SECURITY_AREAS_ARG on the next line, or
 * the string argument cannot be found in the back stack entry.
 */
private const val DOORBELL_CONNECTED_SECURITY_AREAS          = "CONNECTED_SECURITY_AREAS/{INTEGRATION_ID}"
private const val DOORBELL_CONNECTED_SECURITY_AREAS_ARG      = "INTEGRATION_ID"
private const val SUB_CONNECT_CAMERA_TO_LOCK                 = "CONNECT_CAMERA_TO_LOCK"

/**
 * These helpers wrap navigate with the matching route so callers never spell route strings. Each
 * call pushes a new entry onto the back stack of the host's controller.
 */
internal fun NavHostController.navigateToSelectSecurityAreas() =
    navigate(SUB_SELECT_SECURITY_AREAS)

/**
 * Builds the route by hand instead of using the pattern constant. Kotlin string templates write a
 * null id as the text null, so CONNECTED_SECURITY_AREAS/null is pushed when no matching
 * integration exists yet.
 */
internal fun NavHostController.navigateToConnectedSecurityAreas(integrationId: String?) =
    navigate("CONNECTED_SECURITY_AREAS/$integrationId")

internal fun NavHostController.navigateToRemoveDevice() = navigate(SUB_REMOVE_DEVICE)
internal fun NavHostController.navigateToRestartDevice() = navigate(SUB_RESTART_DEVICE)
internal fun NavHostController.navigateToConnectCameraToLock() = navigate(SUB_CONNECT_CAMERA_TO_LOCK)
internal fun NavHostController.navigateToSchedules() = navigate(SUB_SCHEDULES)
internal fun NavHostController.navigateToSpeakerVolume() = navigate(SUB_SPEAKER_VOLUME)
internal fun NavHostController.navigateToNightVision() = navigate(SUB_NIGHT_VISION)
internal fun NavHostController.navigateToVideoQuality() = navigate(SUB_VIDEO_QUALITY)
internal fun NavHostController.navigateToWatermark() = navigate(SUB_WATERMARK)
internal fun NavHostController.navigateToStatusLed() = navigate(SUB_STATUS_LED)
internal fun NavHostController.navigateToMotionDetectionSensitivity() =
    navigate(SUB_MOTION_DETECTION_SENSITIVITY)

internal fun NavHostController.navigateToClipLength() =
    navigate(SUB_CLIP_LENGTH)

internal fun NavHostController.navigateToImageBrightness() =
    navigate(SUB_IMAGE_BRIGHTNESS)

internal fun NavHostController.navigateToMotionRetriggerTime() =
    navigate(SUB_MOTION_RETRIGGER_TIME)

internal fun NavHostController.navigateToWifiConnection() = navigate(SUB_WIFI_CONNECTION)

internal fun NavHostController.navigateToDoorbellNotificationModes() =
    navigate(SUB_DOORBELL_NOTIFICATION_MODES)

internal fun NavHostController.navigateToNotificationModes() =
    navigate(SUB_NOTIFICATION_MODES)

internal fun NavHostController.navigateToDetectionZoneIntro() =
    navigate(SUB_DETECTION_ZONE_INTRO)

internal fun NavHostController.navigateToPrivacyZoneIntro() =
    navigate(SUB_PRIVACY_ZONE_INTRO)

/**
 * With forceUpdate true the route becomes SUB_FIRMWARE_UPDATE/true. That matches
 * SUB_FIRMWARE_UPDATE_FULL_SCREEN, and the BoolType argument parses the segment. The helper always
 * appends the flag, so it never produces a route without the segment.
 */
internal fun NavHostController.navigateToFirmwareUpdate(forceUpdate: Boolean) =
    navigate("$SUB_FIRMWARE_UPDATE/$forceUpdate")

internal fun NavHostController.navigateToSelectLocation() = navigate(SUB_SELECT_LOCATION)

internal fun NavHostController.navigateToEditDeviceName() = navigate(SUB_EDIT_DEVICE_NAME)

/**
 * Hosts the whole settings flow for one camera. It chains the loading of camera resources,
 * firmware, alarm security areas and integrations, each step starting as the earlier result
 * arrives. It keeps the last loaded camera in local doorbell state for the destinations that need
 * it. After registering every route, it shows a saving spinner and the result banners driven by
 * changeSettingViewState. mainNavController defaults to a remembered controller, so a caller can
 * pass its own to drive navigation from outside.
 */
@SuppressLint("SourceLockedOrientationActivity")
@Composable
fun CameraSettingsNavHost(
    settingsViewModel: CameraSettingsViewModel,
    sharedUseCasesViewModel: SharedUseCasesViewModel,
    cameraId: String,
    houseId: String,
    contentPadding: Int,
    onTopAppBarClickLeft: () -> Unit,
    onDeviceRemoved: () -> Unit,
    showTimePickerDialog: (fromWakeTime: Boolean, fromTime: LocalTime) -> Deferred<LocalTime?>,
    mainNavController: NavHostController = rememberNavController()
) {
    // Context used to open web views, to start the support URL intent and to pass into the
    // doorbell notification setter.
    val context = LocalContext.current

    val cameraViewResult by settingsViewModel.cameraViewState.collectAsState()
    val productImageState by settingsViewModel.productImageState.collectAsState()
    // Holds the last successfully loaded camera. Destinations and the guide and support callbacks
    // read it, and they do nothing while it is null.
    val doorbell = remember { mutableStateOf<Doorbell?>(null) }

    val securityAreasResult by sharedUseCasesViewModel.securityAreasViewState.collectAsState()
    val integrationsResultState = sharedUseCasesViewModel.createIntegrationsViewState.collectAsState()
    val integrationsResult by integrationsResultState

    // Both the State object and its delegated value are kept. The value keys the connection flags
    // below, and the State object itself is handed to IntegrationSettingsContent.
    val integrationsState = IntegrationsEventBus.events.collectAsState()
    val integrations by integrationsState
    // remember is keyed on integrations, so both flags are recomputed whenever the event bus
    // publishes a new list. The main page therefore reflects integrations created or deleted on
    // other screens.
    val isCameraConnectedToAlarmForHome =
        remember(integrations) { mutableStateOf(IntegrationsEventBus.isCameraConnectedToAlarmForHome(cameraId)) }
    val isCameraConnectedToAlarmForDisarm =
        remember(integrations) { mutableStateOf(IntegrationsEventBus.isCameraConnectedToAlarmForDisarm(cameraId)) }
    // A Flow of disconnection signals, passed to the main page, which collects it and shows a
    // dialog.
    val disconnectedIntegration = IntegrationsEventBus.disconnectedIntegration

    // Only a Success result yields a camera. Any other result leaves camera null and skips the
    // loading chain below.
    val camera =
        (cameraViewResult as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)?.value?.camera
    if (camera != null) {
        // Assigned on every composition that has a loaded camera, so doorbell follows the latest
        // Success value. When a later result is not Success, doorbell keeps the previous camera.
        doorbell.value = camera
        // Keyed on the whole result, so these requests run again each time a new camera state
        // arrives, not just once. setHouseId and setAlarmIdFromCurrentHouse run before alarmId is
        // read as the argument of the security-areas request.
        LaunchedEffect(cameraViewResult) {
            settingsViewModel.getDeviceResources(camera.serial)
            settingsViewModel.getCameraFirmwareAvailable()
            sharedUseCasesViewModel.setHouseId(houseId)
            sharedUseCasesViewModel.setAlarmIdFromCurrentHouse()
            sharedUseCasesViewModel.getAlarmHubSecurityAreas(sharedUseCasesViewModel.alarmId)
        }
    }

    // Security areas load after the camera chain above. Once they succeed, the integrations for
    // the house are requested.
    val securityAreas =
        (securityAreasResult as? ViewModelResult.Success<List<SecurityArea>>)?.value
    if (securityAreas != null) {
        // Keyed on Unit, so the integrations request runs once, when security areas first become
        // available in this composition. Later area updates do not repeat it.
        LaunchedEffect(Unit) {
            sharedUseCasesViewModel.getIntegrations(houseId)
        }
    }

    val changeSettingViewState by settingsViewModel.changeSettingViewState.collectAsState()
    // Local flags that make the banners visible. They are set from changeSettingViewState below
    // and cleared by hideBanners or by the banners' own dismiss actions.
    val isSavedSuccessfully = remember { mutableStateOf(false) }
    val hasError = remember { mutableStateOf(false) }
    // Collected with lifecycle awareness, so collection pauses while the lifecycle owner is below
    // the started state.
    val houseLocation by settingsViewModel.houseLocation.collectAsStateWithLifecycle()
    val doorbellGeofence by settingsViewModel.doorbellGeofenceOrDefault.collectAsStateWithLifecycle()
    val privacyModeGeofence by settingsViewModel.privacyModeGeofence.collectAsStateWithLifecycle()

    // Clears both banners. Sub-screens call it before popping back and when a banner is dismissed,
    // so a banner from one setting does not linger over the next screen.
    fun hideBanners() {
        hasError.value = false
        isSavedSuccessfully.value = false
    }

    // Both guide launchers open a web view whose content is chosen by the camera type and the
    // WebContentType. Before a camera has loaded, they do nothing.
    fun launchInstallationGuide() {
        doorbell.value?.let {
            launchWebView(context, it.cameraType, WebContentType.InstallationGuide)
        }
    }

    fun launchRemoveCameraGuide() {
        doorbell.value?.let {
            launchWebView(context, it.cameraType, WebContentType.RemoveCameraGuide)
        }
    }

    // Opens supportUrl in whatever app handles ACTION_VIEW for it. It acts only when a camera has
    // loaded and the URL is non-null.
    fun openSupportUrl() {
        if (doorbell.value != null) {
            settingsViewModel.supportUrl.value?.let { url ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

    // Every route below is registered on mainNavController, and MAIN_PAGE is the first destination
    // shown. A route string that matches none of these patterns has no destination.
    NavHost(
        navController = mainNavController,
        startDestination = MAIN_PAGE
    ) {
        defaultTransitionComposable(MAIN_PAGE) {
            // The main page is given no controller. Each row instead receives a callback: a helper
            // reference when no argument is needed, or a lambda when the route needs an id or
            // flag.
            CameraSettingsScreen(
                houseId = houseId,
                settingsViewModel = settingsViewModel,
                sharedUseCasesViewModel = sharedUseCasesViewModel,
                contentPadding = contentPadding,
                disconnectedIntegration = disconnectedIntegration,
                isCameraConnectedToAlarmForHome = isCameraConnectedToAlarmForHome.value,
                isCameraConnectedToAlarmForDisarm = isCameraConnectedToAlarmForDisarm.value,
                onHideBanners = { hideBanners() },
                onTopAppBarClickLeft = onTopAppBarClickLeft,
                onClickDeviceFirmware = { forceUpdate ->
                    mainNavController.navigateToFirmwareUpdate(forceUpdate)
                },
                onClickSpeakerVolume = mainNavController::navigateToSpeakerVolume,
                connectDevicesToLockScreen = mainNavController::navigateToConnectCameraToLock,
                onClickNightVision = mainNavController::navigateToNightVision,
                onSchedulesClick = mainNavController::navigateToSchedules,
                onClickStatusLed = mainNavController::navigateToStatusLed,
                onLaunchGuide = { launchInstallationGuide() },
                onClickRemoveCamera = mainNavController::navigateToRemoveDevice,
                onClickRestartCamera = mainNavController::navigateToRestartDevice,
                onWifiConnectionClick = mainNavController::navigateToWifiConnection,
                openSupportUrl = { openSupportUrl() },
                launchRemoveCameraGuide = { launchRemoveCameraGuide() },
                onClickMotionRetriggerTime = mainNavController::navigateToMotionRetriggerTime,
                onClickVideoQuality = mainNavController::navigateToVideoQuality,
                onClickWatermark = mainNavController::navigateToWatermark,
                onClickImageBrightness = mainNavController::navigateToImageBrightness,
                onClickMotionDetectionSensitivity = mainNavController::navigateToMotionDetectionSensitivity,
                onClickPrivacyZone = mainNavController::navigateToPrivacyZoneIntro,
                onClickNotificationModes = mainNavController::navigateToNotificationModes,
                onClickEditDeviceName = mainNavController::navigateToEditDeviceName,
                onClickMotionDetectionZone = mainNavController::navigateToDetectionZoneIntro,
                onClickClipLength = mainNavController::navigateToClipLength,
                onClickSecurityAreas = mainNavController::navigateToSelectSecurityAreas,
                onClickConnectedSecurityAreas = { integrationId ->
                    mainNavController.navigateToConnectedSecurityAreas(integrationId)
                },
                onNavigate = { route -> mainNavController.navigate(route) },
                onClickDoorbellNotificationModes = mainNavController::navigateToDoorbellNotificationModes,
                doorbellModeGeoFence = doorbellGeofence,
                onCurrentLocationClick = mainNavController::navigateToSelectLocation,
                privacyModeGeoFence = privacyModeGeofence,
            )
        }

        // Receives the doorbell State object rather than its value, so the schedules screen can
        // read later camera updates itself.
        defaultTransitionComposable(SUB_SCHEDULES) {
            CameraSchedulesContent(
                controller = mainNavController,
                state = doorbell,
                context = context,
                timePicker = showTimePickerDialog
            ).Content(this, it)
        }

        // Reached from the arriving and leaving row, with the house and camera ids in the path.
        // Going back pops only this entry.
        defaultTransitionComposable(
            SUB_ARRIVING_LEAVING,
            arguments = listOf(
                navArgument("house_id") {},
                navArgument("doorbell_id") {}
            )
        ) { backStackEntry ->
            // The geofence view model reads house_id and doorbell_id from this entry's arguments.
            PrivacyModeGeofenceNavHost(
                onBackPressed = { mainNavController.popBackStack() }
            )
        }

        // onDeviceRemoved is passed straight through, so what happens after removal is decided by
        // whoever called the host.
        defaultTransitionComposable(SUB_REMOVE_DEVICE) {
            CameraSubRemoveDevice(
                viewModel = settingsViewModel,
                bannerColor = contentPadding,
                onRemoveDeviceHelpClicked = { launchRemoveCameraGuide() },
                onTopAppBarClickLeft = { mainNavController.popBackStack() },
                onDeviceRemoved = onDeviceRemoved
            )
        }

        defaultTransitionComposable(SUB_SPEAKER_VOLUME) {
            CameraSubSpeakerVolume(
                viewModel = settingsViewModel,
                cameraId = contentPadding,
                onTopAppBarClickLeft = { mainNavController.popBackStack() }
            )
        }

        // Night vision, video quality, watermark and status LED all clear the banners before
        // popping back. A saved or failed banner from that screen is therefore not left over on
        // the main page.
        defaultTransitionComposable(SUB_NIGHT_VISION) {
            CameraSubNightVision(
                viewModel = settingsViewModel,
                onTopAppBarClickLeft = {
                    hideBanners()
                    mainNavController.popBackStack()
                },
                onDismissBanner = { hideBanners() }
            )
        }

        defaultTransitionComposable(SUB_VIDEO_QUALITY) {
            CameraSubVideoQuality(
                viewModel = settingsViewModel,
                onTopAppBarClickLeft = {
                    hideBanners()
                    mainNavController.popBackStack()
                },
                onDismissBanner = { hideBanners() }
            )
        }

        defaultTransitionComposable(SUB_WATERMARK) {
            CameraSubWatermark(
                viewModel = settingsViewModel,
                onTopAppBarClickLeft = {
                    hideBanners()
                    mainNavController.popBackStack()
                },
                onDismissBanner = { hideBanners() }
            )
        }

        defaultTransitionComposable(SUB_MOTION_DETECTION_SENSITIVITY) {
            // Renders nothing until a camera is held in doorbell.
            doorbell.value?.let { camera ->
                CameraSubMotionDetectionSensitivity(
                    viewModel = settingsViewModel,
                    camera = camera,
                    deviceId = contentPadding,
                    onTopAppBarClickLeft = { mainNavController.popBackStack() }
                )
            }
        }

        // Needs the loaded settings, so nothing is drawn unless the view state is Success. A null
        // unsupportedSettings map is treated as empty, meaning no switch is marked unsupported.
        defaultTransitionComposable(SUB_MOTION_DETECTION_TYPE) {
            (cameraViewResult as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)?.value?.let { cameraState ->
                CameraMotionTypesScreen(
                    motionSettings = cameraState.settings.motionDetection,
                    unsupportedSettings = cameraState.unsupportedSettings ?: emptyMap(),
                    onSettingChange = { enabled, switchType ->
                        when (switchType) {
                            // Each switch type goes to its own setter with the new checked value.
                            // For example, turning PET_DETECTION off calls setPetDetection(false).
                            SwitchType.HUMAN_DETECTION -> settingsViewModel.setHumanDetection(enabled)
                            SwitchType.PET_DETECTION -> settingsViewModel.setPetDetection(enabled)
                            SwitchType.PACKAGE_DETECTION -> settingsViewModel.setPackageDetection(enabled)
                            SwitchType.VEHICLE_DETECTION -> settingsViewModel.setVehicleDetection(enabled)
                            SwitchType.OTHER_DETECTION -> settingsViewModel.setOtherDetection(enabled)
                        }
                    },
                    onNavigateBack = { mainNavController.popBackStack() },
                    isSubscriptionOnly = false
                )
            }
        }

        defaultTransitionComposable(SUB_CLIP_LENGTH) {
            CameraSubClipLength(
                viewModel = settingsViewModel,
                clipLength = contentPadding,
                onTopAppBarClickLeft = { mainNavController.popBackStack() }
            )
        }

        defaultTransitionComposable(SUB_IMAGE_BRIGHTNESS) {
            CameraSubImageBrightness(
                viewModel = settingsViewModel,
                deviceId = contentPadding,
                onTopAppBarClickLeft = { mainNavController.popBackStack() }
            )
        }

        defaultTransitionComposable(SUB_STATUS_LED) {
            CameraSubStatusLed(
                viewModel = settingsViewModel,
                onTopAppBarClickLeft = {
                    hideBanners()
                    mainNavController.popBackStack()
                },
                onDismissBanner = { hideBanners() }
            )
        }

        defaultTransitionComposable(SUB_MOTION_RETRIGGER_TIME) {
            CameraSubMotionRetriggerTime(
                viewModel = settingsViewModel,
                bannerColor = contentPadding,
                onTopAppBarClickLeft = { mainNavController.popBackStack() }
            )
        }

        // Receives the raw view result rather than an unwrapped Success value, and both setters
        // are passed as references to the settings view model.
        defaultTransitionComposable(SUB_NOTIFICATION_MODES) {
            CameraNotificationModes(
                onTopAppBarClickLeft = {
                    hideBanners()
                    mainNavController.popBackStack()
                },
                onNotificationModeSet = settingsViewModel::setNotificationMode,
                onMotionNotificationsCheckedChange = settingsViewModel::setEnableMotionNotifications,
                cameraState = cameraViewResult
            )
        }

        // The configure action builds the geofence route from houseId and the host's cameraId. For
        // example, house abc and camera 42 give SUB_DOORBELL_GEOFENCE/abc/42.
        defaultTransitionComposable(SUB_DOORBELL_NOTIFICATION_MODES) {
            CameraDoorbellNotificationModesScreen(
                onTopAppBarClickLeft = {
                    hideBanners()
                    mainNavController.popBackStack()
                },
                onNotificationModeSet = settingsViewModel::setDoorbellNotificationMode,
                onDoorbellNotificationsCheckedChange = {
                    settingsViewModel.setIsDoorbellButtonNotificationEnabled(it, context)
                },
                onDoorbellGeofenceConfigure = {
                    mainNavController.navigate("SUB_DOORBELL_GEOFENCE/$houseId/$cameraId")
                },
                cameraState = cameraViewResult,
                geoFenceEntity = houseLocation,
                doorbellGeofenceAction = doorbellGeofence,
            )
        }

        defaultTransitionComposable(
            SUB_DOORBELL_GEOFENCE,
            arguments = listOf(
                navArgument("house_id") {},
                navArgument("doorbell_id") {}
            )
        ) { backStackEntry ->
            // The geofence view model reads house_id and doorbell_id from this entry's arguments.
            DoorbellModeGeofenceNavHost(
                onBackPressed = { mainNavController.popBackStack() }
            )
        }

        // The edit screen reuses the settings_device_name string as its title.
        defaultTransitionComposable(SUB_EDIT_DEVICE_NAME) {
            CameraSubEditDeviceName(
                viewModel = settingsViewModel,
                titleResId = R.string.settings_device_name,
                onTopAppBarClickLeft = { mainNavController.popBackStack() }
            )
        }

        // Before a camera loads, the initial location name is null and the icon falls back to
        // QUESTION_MARK_CIRCLE. The same fallback icon is used when the camera has no icon. The
        // chosen location is saved through setLocation.
        defaultTransitionComposable(SUB_SELECT_LOCATION) {
            ChangeLocationNavHost(
                houseId = houseId,
                initialSelectedLocationName = doorbell.value?.locationName,
                iconRes = (doorbell.value?.icon ?: Icons.QUESTION_MARK_CIRCLE).resId,
                saveLocation = { location -> settingsViewModel.setLocation(location) },
                onNavigateBack = { mainNavController.popBackStack() }
            )
        }

        // Collects cameraViewState again inside this destination and passes the resulting State,
        // so the intro reads the latest value itself.
        defaultTransitionComposable(SUB_DETECTION_ZONE_INTRO) {
            DetectionZoneIntroContent(
                controller = mainNavController,
                viewResult = settingsViewModel.cameraViewState.collectAsState(),
                cameraState = doorbell,
                context = context
            )
        }

        // Opens only with a Success view state and edits the detection zones. Saving pushes the
        // saved screen on top of the selection.
        defaultTransitionComposable(SUB_DETECTION_ZONE_SELECTION) {
            (cameraViewResult as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)?.value?.let { cameraState ->
                CameraSubSelectZones(
                    viewModel = settingsViewModel,
                    camera = cameraState.camera,
                    detectionZones = cameraState.settings.detectionZones,
                    onZoneSaved = { mainNavController.navigate(SUB_DETECTION_ZONE_SAVED) },
                    onNavigateBack = { mainNavController.popBackStack() },
                    onSave = settingsViewModel::setDetectionZones,
                    type = ZoneType.Detection,
                )
            }
        }

        // Both actions pop back to MAIN_PAGE without removing it. This also drops the intro and
        // selection entries that sit beneath this screen.
        defaultTransitionComposable(SUB_DETECTION_ZONE_SAVED) {
            CameraSubZoneSaved(
                onNavigateBack = { mainNavController.popBackStack(MAIN_PAGE, inclusive = false) },
                onPrimaryButton = { mainNavController.popBackStack(MAIN_PAGE, inclusive = false) },
                primaryButtonText = stringResource(id = R.string.edit_detection_zone),
                secondaryButtonText = stringResource(id = R.string.all_get_help),
                title = stringResource(id = R.string.title_settings_motion_detection_zone),
                message = stringResource(id = R.string.content_message_detection_zone_created),
            )
        }

        // PrivacyZoneIntroContent is constructed first and then invoked with the animated scope
        // and the back stack entry. DetectionZoneIntroContent, by contrast, is called directly.
        defaultTransitionComposable(SUB_PRIVACY_ZONE_INTRO) {
            PrivacyZoneIntroContent(
                controller = mainNavController,
                viewResult = settingsViewModel.cameraViewState.collectAsState(),
                doorbellState = doorbell,
                context = context
            )(this, it)
        }

        // The same screen as detection zone selection, but it edits privacyZones, saves through
        // setPrivacyZones and moves on to SUB_PRIVACY_ZONE_SAVED.
        defaultTransitionComposable(SUB_PRIVACY_ZONE_SELECTION) {
            (cameraViewResult as? ViewModelResult.Success<CameraSettingsViewModel.CameraViewState>)?.value?.let { cameraState ->
                CameraSubSelectZones(
                    viewModel = settingsViewModel,
                    camera = cameraState.camera,
                    detectionZones = cameraState.settings.privacyZones,
                    onZoneSaved = { mainNavController.navigate(SUB_PRIVACY_ZONE_SAVED) },
                    onNavigateBack = { mainNavController.popBackStack() },
                    onSave = settingsViewModel::setPrivacyZones,
                    type = ZoneType.Privacy,
                )
            }
        }

        defaultTransitionComposable(SUB_PRIVACY_ZONE_SAVED) {
            // Leaving pops up to and including the intro, so MAIN_PAGE is shown again; edit
            // returns to the selection.
            PrivacyZoneContent(mainNavController, this, it)
        }

        // Registered under the full pattern only. This matches navigateToFirmwareUpdate, which
        // always appends the flag to the route.
        defaultTransitionComposable(
            SUB_FIRMWARE_UPDATE_FULL_SCREEN,
            arguments = listOf(
                navArgument(SUB_FIRMWARE_UPDATE_ARG) {
                    // NavType.BoolType parses the path text true or false. The default applies
                    // when no value is supplied.
                    defaultValue = false
                    type = NavType.BoolType
                }
            )
        ) { backStackEntry ->
            // FirmwareUpdateContent reads SUB_FIRMWARE_UPDATE_ARG from the entry itself.
            FirmwareUpdateContent(
                viewModel = settingsViewModel,
                cameraViewResult = settingsViewModel.cameraViewState.collectAsState(),
                labelState = settingsViewModel.productImageState.collectAsState(),
                navController = mainNavController,
                scope = this,
                backStackEntry = backStackEntry
            )
        }

        // Renders nothing until a camera is held in doorbell. Continuing opens the first Wi-Fi
        // instruction step.
        defaultTransitionComposable(SUB_WIFI_CONNECTION) {
            doorbell.value?.let { camera ->
                CameraSubWifiConnection(
                    camera = camera,
                    onNavigateBack = { mainNavController.popBackStack() },
                    onContinue = {
                        mainNavController.navigate(MANAGE_WIFI_INSTRUCTION_STEP_1)
                    }
                )
            }
        }

        // ManageWiFiRoute is constructed and then invoked with the animated scope and the entry.
        // It receives the controller, so any further navigation happens inside it.
        defaultTransitionComposable(MANAGE_WIFI_INSTRUCTION_STEP_1) {
            ManageWiFiRoute(
                state = settingsViewModel.cameraViewState.collectAsState(),
                controller = mainNavController
            )(this, it)
        }

        defaultTransitionComposable(MANAGE_WIFI_INSTRUCTION_STEP_2) {
            CameraSettingsNavContent(
                state = settingsViewModel.cameraViewState.collectAsState(),
                controller = mainNavController,
                context = context
            ).content(this, it)
        }

        // Finishing the restart simply pops back to the previous entry.
        defaultTransitionComposable(SUB_RESTART_DEVICE) {
            CameraSubRestart(
                viewModel = settingsViewModel,
                spacing = contentPadding,
                onDone = { mainNavController.popBackStack() }
            )
        }

        // Shares sharedUseCasesViewModel with Content. Content sets the arm state, event type and
        // action type on that view model just before navigating here.
        defaultTransitionComposable(SUB_SELECT_SECURITY_AREAS) {
            SecurityAreasDestinationContent(
                model = sharedUseCasesViewModel,
                navController = mainNavController,
                cameraId = cameraId,
                houseId = houseId
            ).Content(this, it)
        }

        // Matches a real integration id and also the text null produced by
        // navigateToConnectedSecurityAreas. The State objects are passed in, so the screen follows
        // integration and creation results as they change.
        defaultTransitionComposable(
            DOORBELL_CONNECTED_SECURITY_AREAS,
            arguments = listOf(
                navArgument(DOORBELL_CONNECTED_SECURITY_AREAS_ARG) { type = NavType.StringType }
            )
        ) { backStackEntry ->
            // Reads the integration id from DOORBELL_CONNECTED_SECURITY_AREAS_ARG in the entry.
            IntegrationSettingsContent(
                viewModel = sharedUseCasesViewModel,
                titleResId = contentPadding,
                integrations = integrationsState,
                navController = mainNavController,
                integrationResult = integrationsResultState
            ).renderIntegrationSettings(this, backStackEntry)
        }

        // The lock list comes from getHouseLocks(cameraId), which is evaluated each time this
        // destination composes.
        defaultTransitionComposable(SUB_CONNECT_CAMERA_TO_LOCK) {
            LinkCameraToLockNavHost(
                color = contentPadding,
                locks = sharedUseCasesViewModel.getHouseLocks(cameraId),
                onDismiss = { mainNavController.popBackStack() },
                viewModel = settingsViewModel
            )
        }
    }

    // Drawn after the host, so the spinner appears over whatever destination is current while a
    // change is saving.
    if (changeSettingViewState.isInProgress) {
        PelneTroProgressSpinnerModal(
            text = stringResource(id = R.string.saving_text)
        )
    }

    // Resource ids for the banner messages. They are copied out of changeSettingViewState when a
    // save result arrives.
    val successResId = remember { mutableStateOf<Int?>(null) }
    val failureResId = remember { mutableStateOf<Int?>(null) }

    val savedSuccessfully = changeSettingViewState.isSavedSuccessfully
    // Keyed on the nullable result. Null does nothing, true raises the success banner and false
    // raises the failure banner. Both ids are copied before clearChangeSaved runs, so the banner
    // message does not depend on what the view state holds afterwards.
    LaunchedEffect(savedSuccessfully) {
        savedSuccessfully?.let {
            successResId.value = changeSettingViewState.successResId
            failureResId.value = changeSettingViewState.failureResId

            if (it) {
                isSavedSuccessfully.value = true
            } else {
                hasError.value = true
            }

            // Runs after the local flags are set. From then on, only those flags keep a banner
            // visible.
            settingsViewModel.clearChangeSaved()
        }
    }

    // The banners are drawn outside the host, so a result raised on a sub-screen can still show
    // after navigating back to the main page.
    EagleSettingPositiveBanner(
        messageId = successResId.value,
        color = contentPadding,
        visible = isSavedSuccessfully.value,
        onDismiss = { isSavedSuccessfully.value = false }
    )

    EagleSettingNegativeBanner(
        messageId = failureResId.value,
        color = contentPadding,
        visible = hasError.value,
        onDismiss = { hasError.value = false }
    )
}

/**
 * Draws the main settings page inside the theme. It shows a top bar whose close icon calls
 * onTopAppBarClickLeft, then either ErrorScreen or Content, with every callback passed through
 * unchanged. It also collects disconnectedIntegration while the page is composed, and shows
 * IntegrationDisconnectedDialog while the latest value is true.
 */
@Composable
internal fun CameraSettingsScreen(
    houseId: String,
    settingsViewModel: CameraSettingsViewModel,
    sharedUseCasesViewModel: SharedUseCasesViewModel,
    contentPadding: Int,
    disconnectedIntegration: Flow<Boolean>,
    isCameraConnectedToAlarmForHome: Boolean,
    isCameraConnectedToAlarmForDisarm: Boolean,
    onHideBanners: () -> Unit,
    onTopAppBarClickLeft: () -> Unit,
    onClickDeviceFirmware: (Boolean) -> Unit,
    onClickSpeakerVolume: () -> Unit,
    connectDevicesToLockScreen: () -> Unit,
    onClickNightVision: () -> Unit,
    onSchedulesClick: () -> Unit,
    onClickStatusLed: () -> Unit,
    onLaunchGuide: () -> Unit,
    onClickRemoveCamera: () -> Unit,
    onClickRestartCamera: () -> Unit,
    onWifiConnectionClick: () -> Unit,
    openSupportUrl: () -> Unit,
    launchRemoveCameraGuide: () -> Unit,
    onClickMotionRetriggerTime: () -> Unit,
    onClickVideoQuality: () -> Unit,
    onClickWatermark: () -> Unit,
    onClickImageBrightness: () -> Unit,
    onClickMotionDetectionSensitivity: () -> Unit,
    onClickPrivacyZone: () -> Unit,
    onClickNotificationModes: () -> Unit,
    onClickEditDeviceName: () -> Unit,
    onClickMotionDetectionZone: () -> Unit,
    onClickClipLength: () -> Unit,
    onClickSecurityAreas: () -> Unit,
    onClickConnectedSecurityAreas: (String?) -> Unit,
    onNavigate: (String) -> Unit,
    onClickDoorbellNotificationModes: () -> Unit,
    doorbellModeGeoFence: DoorbellModeGeoFenceActionEntity,
    onCurrentLocationClick: () -> Unit,
    privacyModeGeoFence: PrivacyModeGeoFenceAction?,
) {
    // Survives recomposition. The collector below sets it, and dismissing the dialog clears it.
    var isIntegrationDisconnected by remember { mutableStateOf(false) }

    // Keyed on Unit, so one collector runs for the page's lifetime. collectLatest handles only the
    // newest value, and a later false also hides the dialog.
    LaunchedEffect(Unit) {
        disconnectedIntegration.collectLatest { isIntegrationDisconnected = it }
    }

    MainTheme {
        Surface {
            // Collected here as well as in the host, so the page follows the view state on its
            // own.
            val cameraViewResult by settingsViewModel.cameraViewState.collectAsState()

            Column {
                PelneTroTopBar(
                    title = stringResource(id = R.string.doorbell_settings_header),
                    navIcon = Icons.XMARK.resId,
                    onNavClick = onTopAppBarClickLeft
                )

                // Copied to a local val so that the Success check can smart-cast it. Every result
                // other than Success shows ErrorScreen.
                val result = cameraViewResult
                if (result !is ViewModelResult.Success) {
                    ErrorScreen()
                } else {
                    // PaddingValues() adds no padding.
                    Content(
                        houseId = houseId,
                        paddingValues = PaddingValues(),
                        cameraViewState = result.value,
                        settingsViewModel = settingsViewModel,
                        sharedUseCasesViewModel = sharedUseCasesViewModel,
                        isCameraConnectedToAlarmForHome = isCameraConnectedToAlarmForHome,
                        isCameraConnectedToAlarmForDisarm = isCameraConnectedToAlarmForDisarm,
                        onHideBanners = onHideBanners,
                        onClickDeviceFirmware = onClickDeviceFirmware,
                        onClickSpeakerVolume = onClickSpeakerVolume,
                        onClickNightVision = onClickNightVision,
                        onSchedulesClick = onSchedulesClick,
                        onClickStatusLed = onClickStatusLed,
                        onLaunchGuide = onLaunchGuide,
                        onClickRemoveCamera = onClickRemoveCamera,
                        onClickRestartCamera = onClickRestartCamera,
                        onWifiConnectionClick = onWifiConnectionClick,
                        openSupportUrl = openSupportUrl,
                        launchRemoveCameraGuide = launchRemoveCameraGuide,
                        onClickMotionRetriggerTime = onClickMotionRetriggerTime,
                        onClickVideoQuality = onClickVideoQuality,
                        onClickWatermark = onClickWatermark,
                        onClickImageBrightness = onClickImageBrightness,
                        onClickMotionDetectionSensitivity = onClickMotionDetectionSensitivity,
                        onClickPrivacyZone = onClickPrivacyZone,
                        onClickNotificationModes = onClickNotificationModes,
                        onClickEditDeviceName = onClickEditDeviceName,
                        onClickMotionDetectionZone = onClickMotionDetectionZone,
                        onClickClipLength = onClickClipLength,
                        connectDevicesToLockScreen = connectDevicesToLockScreen,
                        onClickSecurityAreas = onClickSecurityAreas,
                        onClickConnectedSecurityAreas = onClickConnectedSecurityAreas,
                        onNavigate = onNavigate,
                        onClickDoorbellNotificationModes = onClickDoorbellNotificationModes,
                        onCurrentLocationClick = onCurrentLocationClick,
                        doorbellModeGeoFence = doorbellModeGeoFence,
                        privacyModeGeoFence = privacyModeGeoFence,
                    )
                }
            }

            if (isIntegrationDisconnected) {
                IntegrationDisconnectedDialog(onDismiss = { isIntegrationDisconnected = false })
            }
        }
    }
}

/**
 * Lays out the settings sections in one vertical scroll: device name, device settings, motion
 * detection, video, notifications, utilities, integrations and device information. The
 * integrations section appears only when the house has an alarm hub or a lock with connect.
 * Content derives the subtitles for schedules and for arriving and leaving. It also writes the
 * integration parameters onto sharedUseCasesViewModel before navigating to the security area
 * screens.
 */
@Composable
private fun Content(
    houseId: String,
    paddingValues: PaddingValues,
    cameraViewState: CameraSettingsViewModel.CameraViewState,
    settingsViewModel: CameraSettingsViewModel,
    sharedUseCasesViewModel: SharedUseCasesViewModel,
    isCameraConnectedToAlarmForHome: Boolean,
    isCameraConnectedToAlarmForDisarm: Boolean,
    onHideBanners: () -> Unit,
    onClickDeviceFirmware: (Boolean) -> Unit,
    onClickSpeakerVolume: () -> Unit,
    onClickNightVision: () -> Unit,
    onSchedulesClick: () -> Unit,
    onClickStatusLed: () -> Unit,
    onLaunchGuide: () -> Unit,
    onClickRemoveCamera: () -> Unit,
    onClickRestartCamera: () -> Unit,
    onWifiConnectionClick: () -> Unit,
    openSupportUrl: () -> Unit,
    launchRemoveCameraGuide: () -> Unit,
    onClickMotionRetriggerTime: () -> Unit,
    onClickVideoQuality: () -> Unit,
    onClickWatermark: () -> Unit,
    onClickImageBrightness: () -> Unit,
    onClickMotionDetectionSensitivity: () -> Unit,
    onClickPrivacyZone: () -> Unit,
    onClickNotificationModes: () -> Unit,
    onClickEditDeviceName: () -> Unit,
    onClickMotionDetectionZone: () -> Unit,
    onClickClipLength: () -> Unit,
    connectDevicesToLockScreen: () -> Unit,
    onClickSecurityAreas: () -> Unit,
    onClickConnectedSecurityAreas: (String?) -> Unit,
    onNavigate: (String) -> Unit,
    onClickDoorbellNotificationModes: () -> Unit,
    onCurrentLocationClick: () -> Unit,
    doorbellModeGeoFence: DoorbellModeGeoFenceActionEntity,
    privacyModeGeoFence: PrivacyModeGeoFenceAction?,
) {
    val settings = cameraViewState.settings
    val firmwareState by settingsViewModel.firmwareState.collectAsState()
    // Evaluated from the current camera on each recomposition. Together with the next line, it
    // decides whether the integrations section appears.
    val hasAlarmHubInHouse = sharedUseCasesViewModel.hasAlarmHubInHouse(cameraViewState.camera)
    val hasLockWithConnectInHouse = sharedUseCasesViewModel.hasLockWithConnectInHouse(cameraViewState.camera)
    // hiltViewModel scopes this view model to the nearest view model store owner, here the
    // MAIN_PAGE back stack entry.
    val schedulesViewModel: CameraSchedulesViewModel = hiltViewModel()
    val schedulesViewState by schedulesViewModel.viewState.collectAsStateWithLifecycle()

    // Number of schedules that include this camera, or null while schedules are not loaded
    val activeSchedulesCount = remember(schedulesViewState) {
        (schedulesViewState as? CameraScheduleViewState.Loaded)?.schedules?.count {
            // Counts the schedules whose cameraIds contain this camera. For example, three loaded
            // schedules of which two list the camera give 2.
            it.cameraIds.contains(cameraViewState.camera.id)
        }
    }

    // Runs once while the page is composed. It sets the house id again, and requests schedules
    // only when the camera schedules feature is enabled; otherwise nothing here loads them.
    LaunchedEffect(Unit) {
        sharedUseCasesViewModel.setHouseId(houseId)
        if (AppFeaturesModel.isCameraSchedulesEnabled()) {
            schedulesViewModel.loadCameraSchedules(houseId)
        }
    }

    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        PelneTroSectionHeader(stringResource(id = R.string.settings_device_name))

        // A read-only field showing the current name. The pencil icon opens the edit destination,
        // and the empty change callback ignores any input.
        PelneTroInputField(
            Modifier.padding(horizontal = MainTheme.dimens.spacing16),
            cameraViewState.camera.name,
            {},
            readOnly = true,
            trailingIcon = Icons.PENCIL,
            onTrailingIconClick = onClickEditDeviceName
        )

        PelneTroVerticalSpacer28()

        // With the privacy geofence enabled and listing this camera, the text is enabled. Enabled
        // but without this camera gives enabled_with_asterisk, and disabled or absent gives
        // disabled. The == true check lets the inner branch use privacyModeGeoFence as non-null.
        val privacyModeText = stringResource(
            if (privacyModeGeoFence?.enabled == true) {
                if (privacyModeGeoFence.cameraIds.contains(cameraViewState.camera.id)) {
                    R.string.enabled
                } else {
                    R.string.enabled_with_asterisk
                }
            } else {
                R.string.disabled
            }
        )

        // Null while schedules are not loaded, which becomes an empty subtitle below. A count of 2
        // uses the plural resource with 2 as both the quantity and the format argument, and a
        // count of 0 shows schedule_not_set.
        val schedulesSubtitle = activeSchedulesCount?.let { count ->
            if (count > 0) {
                pluralStringResource(R.plurals.settings_active_schedules_subtitle, count, count)
            } else {
                stringResource(id = R.string.schedule_not_set)
            }
        }

        // Arriving and leaving navigates with a route built here, SUB_ARRIVING_LEAVING followed by
        // houseId and the camera id, through onNavigate rather than a helper.
        CameraDeviceSettings(
            modifier = Modifier.fillMaxWidth(),
            currentSettings = settings,
            viewModel = settingsViewModel,
            onImageBrightnessClicked = onClickImageBrightness,
            onStatusLedClicked = onClickStatusLed,
            onSpeakerVolumeClicked = onClickSpeakerVolume,
            onSchedulesClicked = onSchedulesClick,
            onArrivingLeavingClicked = { onNavigate("SUB_ARRIVING_LEAVING/$houseId/${cameraViewState.camera.id}") },
            cameraType = cameraViewState.camera.cameraType,
            schedulesText = schedulesSubtitle ?: "",
            arrivingLeavingText = privacyModeText
        )

        PelneTroVerticalSpacer28()

        Column(modifier = Modifier.fillMaxWidth()) {
            // Motion detection type navigates by passing the plain route constant to onNavigate.
            CameraMotionDetection(
                currentSettings = settings,
                onMotionDetectionSensitivityClicked = onClickMotionDetectionSensitivity,
                onDetectionZoneClicked = onClickMotionDetectionZone,
                onClipLengthClicked = onClickClipLength,
                onMotionDetectionTypeClicked = { onNavigate(SUB_MOTION_DETECTION_TYPE) },
                onMotionRetriggerTimeClicked = onClickMotionRetriggerTime
            )

            PelneTroVerticalSpacer28()

            CameraVideo(
                modifier = Modifier,
                viewModel = settingsViewModel,
                currentSettings = settings,
                onNightVisionClicked = onClickNightVision,
                onVideoQualityClicked = onClickVideoQuality,
                onWatermarkClicked = onClickWatermark,
                onDismissBanner = onHideBanners,
                onPrivacyZoneClicked = onClickPrivacyZone
            )

            PelneTroVerticalSpacer28()

            // The arguments are positional. The fourth is true only for EagleDoorbell cameras, and
            // the fifth says whether the doorbell geofence is enabled.
            CameraNotificationsSettings(
                Modifier,
                settings.notificationsSettings,
                settingsViewModel,
                cameraViewState.camera.cameraType == Doorbell.CameraType.EagleDoorbell,
                doorbellModeGeoFence.enabled,
                onHideBanners,
                onClickNotificationModes,
                onClickDoorbellNotificationModes
            )

            PelneTroVerticalSpacer28()
        }

        CameraUtilities(
            cameraViewState.camera,
            onWifiConnectionClick,
            onClickRestartCamera,
            onClickRemoveCamera
        )

        PelneTroVerticalSpacer28()

        // Shown only when the house has an alarm hub or a lock with connect. Those two flags, and
        // the camera's own hasLock result, are passed positionally.
        if (hasAlarmHubInHouse || hasLockWithConnectInHouse) {
            CameraIntegrations(
                Modifier,
                cameraViewState.camera.cameraType,
                hasAlarmHubInHouse,
                hasLockWithConnectInHouse,
                cameraViewState.camera.hasLock(),
                isCameraConnectedToAlarmForHome,
                isCameraConnectedToAlarmForDisarm,
                false,
                { armState: ArmStateRequest ->
                    val cameraId = sharedUseCasesViewModel.cameraId
                    // The arm state, event type and action type are written to the shared view
                    // model before navigating. The connected areas destination receives that same
                    // view model instance.
                    sharedUseCasesViewModel.setArmState(armState.name)
                    sharedUseCasesViewModel.setEventType(IntegrationEventType.ALARM_AREA_STATE_CHANGED)
                    sharedUseCasesViewModel.setActionType(IntegrationActionType.COMMAND_DOORBELL_CAMERA_ENABLED_MODE)

                    // Existing integration that disables the camera for this arm state
                    val integrationId = if (armState == ArmStateRequest.DISARM) {
                        // For DISARM, takes the first integration on the bus that turns this
                        // camera off on alarm area changes and lists DISARM but not PARTIAL_ARM.
                        // An entry with both states is skipped. The camera id compared is
                        // sharedUseCasesViewModel.cameraId, read above.
                        IntegrationsEventBus.events.value.firstOrNull {
                            it.event.type == "ALARM_AREA_STATE_CHANGED" &&
                                it.action.type == "COMMAND_DOORBELL_CAMERA_ENABLED_MODE" &&
                                it.event.armStates?.contains("DISARM") == true &&
                                !it.event.armStates.contains("PARTIAL_ARM") &&
                                it.action.doorbellIds?.contains(cameraId) == true &&
                                it.action.state == false
                        }?.id
                    } else {
                        // For any other arm state, the match needs PARTIAL_ARM without FULL_ARM.
                        // For example, armStates holding only PARTIAL_ARM, with doorbellIds
                        // containing the camera and state false, matches; PARTIAL_ARM together
                        // with FULL_ARM does not.
                        IntegrationsEventBus.events.value.firstOrNull {
                            it.event.type == "ALARM_AREA_STATE_CHANGED" &&
                                it.action.type == "COMMAND_DOORBELL_CAMERA_ENABLED_MODE" &&
                                it.event.armStates?.contains("PARTIAL_ARM") == true &&
                                !it.event.armStates.contains("FULL_ARM") &&
                                it.action.doorbellIds?.contains(cameraId) == true &&
                                it.action.state == false
                        }?.id
                    }
                    // firstOrNull gives null when nothing matches, and the navigate helper then
                    // uses the text null as the id.
                    onClickConnectedSecurityAreas(integrationId)
                },
                { armState: ArmStateRequest ->
                    sharedUseCasesViewModel.setArmState(armState.name)
                    // Sets the same parameters as the connected path, but this callback opens area
                    // selection instead of looking up an existing integration.
                    sharedUseCasesViewModel.setEventType(IntegrationEventType.ALARM_AREA_STATE_CHANGED)
                    sharedUseCasesViewModel.setActionType(IntegrationActionType.COMMAND_DOORBELL_CAMERA_ENABLED_MODE)
                    onClickSecurityAreas()
                },
                connectDevicesToLockScreen
            )
        }

        // Receives firmwareState.updateAvailable, collected above, along with the firmware,
        // installation guide, support and remove guide callbacks.
        CameraDeviceInformation(
            Modifier,
            cameraViewState.camera,
            onClickDeviceFirmware,
            onLaunchGuide,
            openSupportUrl,
            launchRemoveCameraGuide,
            firmwareState.updateAvailable
        )

        PelneTroVerticalSpacer96()
    }
}

/**
 * The fallback that CameraSettingsScreen shows for any non-Success view state. It places an
 * error-tinted icon and a generic message, centred horizontally in a full-width column, below a
 * large top space.
 */
@Composable
fun ErrorScreen() {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        PelneTroVerticalSpacer96()

        PelneTroIcon(
            modifier = Modifier.size(MainTheme.dimens.spacing64),
            icon = Icons.EXCLAMATION_CIRCLE,
            tint = MainTheme.colors.error
        )

        PelneTroVerticalSpacer64()

        PelneTroParagraphMediumText(text = stringResource(id = R.string.all_something_went_wrong))

    }
}

/**
 * Renders ErrorScreen inside MainTheme on a background for the Android Studio preview only.
 */
@Composable
@Preview(showBackground = true)
fun ErrorScreenPreview() {
    MainTheme {
        ErrorScreen()
    }
}
