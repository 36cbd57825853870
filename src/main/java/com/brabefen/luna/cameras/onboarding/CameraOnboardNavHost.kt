/*
 * Runs the camera onboarding flow as a Compose navigation graph. CameraOnboardNavHost derives
 * display values from the view model's setup resources and the serial number, picks a start route,
 * and registers one destination per route string. Each destination gets the same nav controller,
 * view models and state holders. Two boolean states passed to screens control two quit dialogs,
 * and one remembered PairingInfo state carries Wi-Fi details between the network list, SSID entry
 * and password screens. getInitialRoute chooses the first screen, and navigateToWifiFailure turns
 * a provisioning failure into the failure route with its integer argument.
 */
package com.brabefen.luna.cameras.onboarding

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument

import pairing.PairingInfo

import com.brabefen.luna.R
import com.brabefen.luna.constants.DeviceCode
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.common.universal.setup.WifiFailureType
import com.brabefen.luna.ui.common.universal.setup.viewmodel.UniversalDeviceSetupViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

import org.slf4j.LoggerFactory

/**
 * Used in this file only by navigateToWifiFailure, to log failures whose error is not a
 * CameraWifiProvisioningError.
 */
private val logger = LoggerFactory.getLogger("CameraOnboardNavHost")

/**
 * Composition throws if the serial is shorter than two characters or has an unknown prefix,
 * because getFallbackPublicCameraName is always called. The serial is pushed into
 * cameraOnboardViewModel once for each distinct value.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraOnboardNavHost(
    cameraOnboardViewModel: CameraOnboardViewModel,
    universalDeviceSetupViewModel: UniversalDeviceSetupViewModel = hiltViewModel(),
    serialNumber: String,
    onQuitRegistrationConfirmed: () -> Unit,
    onSetupSuccess: () -> Unit
) {
    val navController = rememberNavController()

    // This runs on every composition, even when setupResources supplies a publicName, so an
    // unrecognised serial prefix throws either way.
    val fallbackPublicCameraName = getFallbackPublicCameraName(serialNumber)
    // A serial ending in "5678" gives "5678". A serial shorter than four characters is returned
    // whole.
    val lastFour = serialNumber.takeLast(4)
    val setupResources = cameraOnboardViewModel.setupResources
    // This falls back to an empty string when setupResources or any link in the chain is null. It
    // is used as the header or image for several screens.
    val productImage =
        setupResources?.appDevices?.mainImageUrls?.productImage ?: ""
    val cameraPublicName =
        setupResources?.appDevices?.publicName ?: fallbackPublicCameraName

    // Both fine and coarse location are tracked together. getInitialRoute reads this state, and it
    // is also handed to the name and intro screens.
    val locationsPermissionState = rememberMultiplePermissionsState(
        permissions = listOf(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
    )

    val deviceIntroTitle = stringResource(id = R.string.device_intro_screen_title)

    // This flag is read to show the general QuitConfirmationAlertDialog. It is passed to the
    // registration, house, location and naming screens.
    val showQuitConfirmationDialog = remember { mutableStateOf(false) }

    // This separate flag drives the Wi-Fi quit dialog and is passed only to the SSID entry screen.
    val showQuitDialog = remember { mutableStateOf(false) }

    // The state is remembered so that values chosen on one Wi-Fi screen survive recomposition and
    // are seen by the next. It starts with three empty fields.
    val wifiConfig = remember {
        val info = PairingInfo("", "", "")
        mutableStateOf<PairingInfo>(value = info)
    }

    val cameraOnboardingData = cameraOnboardViewModel.onBoardingDataStateFlow.collectAsState()

    // The start route is recomputed on each composition from the current reonboarding flag,
    // permission state and setup resources.
    val startDestination = getInitialRoute(
        cameraOnboardViewModel,
        locationsPermissionState,
        setupResources
    )

    // Cancel only hides the dialog. Confirm hides it first and then calls
    // onQuitRegistrationConfirmed.
    if (showQuitConfirmationDialog.value) {
        QuitConfirmationAlertDialog.Compose(
            QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            {
                showQuitConfirmationDialog.value = false
            },
            {
                showQuitConfirmationDialog.value = false
                onQuitRegistrationConfirmed.invoke()
            }
        )
    }

    // Cancel and dismiss hide the dialog. The quit button calls onQuitRegistrationConfirmed and
    // leaves the flag as it is.
    if (showQuitDialog.value) {
        PelneTroAlertDialog(
            title = stringResource(R.string.universal_wifi_intro_screen_quit_title),
            text = stringResource(R.string.universal_wifi_intro_screen_quit_content),
            rightButtonText = stringResource(R.string.all_cancel),
            leftButtonText = stringResource(R.string.all_quit),
            rightButtonAction = {
                showQuitDialog.value = false
            },
            onDismissRequest = {
                showQuitDialog.value = false
            },
            leftButtonAction = {
                onQuitRegistrationConfirmed.invoke()
            }
        )
    }

    // Keyed on serialNumber, so the view model is updated again only when a different serial is
    // passed in, not on every recomposition.
    LaunchedEffect(serialNumber) {
        cameraOnboardViewModel.setCameraSerial(serialNumber)
    }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = Modifier.fillMaxSize()
    ) {
        // Route strings are matched exactly, case included. "scan_for_Camera" here must match the
        // string returned by getInitialRoute.
        defaultTransitionComposable(
            route = "device_already_registered"
        ) {
            // Screens built as content objects are invoked with the destination lambda's receiver
            // and argument, so they run inside this destination's scope.
            CameraAlreadySetupContent(productImage, serialNumber, onQuitRegistrationConfirmed)(this, it)
        }

        defaultTransitionComposable(
            route = "device_intro"
        ) {
            DeviceIntroContent(
                setupResources,
                serialNumber,
                productImage,
                deviceIntroTitle,
                onQuitRegistrationConfirmed,
                navController
            )(this, it)
        }

        defaultTransitionComposable(route = "registration_entry") {
            RegisterDeviceContent(
                this,
                it,
                universalDeviceSetupViewModel,
                serialNumber,
                navController,
                showQuitConfirmationDialog
            )
        }

        defaultTransitionComposable(route = "choose_house") {
            ChooseHouseContent(
                this,
                it,
                onQuitRegistrationConfirmed,
                cameraOnboardViewModel,
                navController
            )
        }

        defaultTransitionComposable(route = "create_house") {
            CreateHouseRoute(
                navController,
                universalDeviceSetupViewModel,
                cameraOnboardViewModel,
                showQuitConfirmationDialog
            ).CreateHouseContent(this, it)
        }

        defaultTransitionComposable(route = "choose_device_location") {
            ChooseLocationRoute(
                navController,
                cameraOnboardingData,
                showQuitConfirmationDialog,
                cameraOnboardViewModel
            ).ChooseLocationContent(this, it)
        }

        defaultTransitionComposable(route = "name_device") {
            NameInputRoute(
                cameraPublicName,
                lastFour,
                navController,
                showQuitConfirmationDialog,
                cameraOnboardViewModel,
                locationsPermissionState
            ).NameInputContent(this, it)
        }

        defaultTransitionComposable(route = "scan_for_Camera") {
            WifiScanRoute(
                navController,
                universalDeviceSetupViewModel,
                cameraOnboardViewModel,
                serialNumber,
                productImage
            ).WifiScanContent(this, it)
        }

        defaultTransitionComposable(
            route = "wifi_setup_intro_permission"
        ) {
            WifiSetupPermissionsContent(
                onBack = onQuitRegistrationConfirmed,
                controller = navController
            ).Content(this, it)
        }

        defaultTransitionComposable(route = "wifi_setup_intro") {
            with(IntroScreenContent(
                header = productImage,
                description = cameraPublicName,
                onClose = onQuitRegistrationConfirmed,
                deviceId = serialNumber,
                navController = navController,
                permissionsState = locationsPermissionState
            )) { content(it) }
        }

        defaultTransitionComposable(
            route = "wifi_setup_network_list"
        ) {
            with(WifiNetworkListContent(
                viewModel = universalDeviceSetupViewModel,
                onBack = onQuitRegistrationConfirmed,
                ssid = serialNumber,
                navController = navController,
                wifiConfig = wifiConfig
            )) { content(it) }
        }

        defaultTransitionComposable(
            route = "wifi_setup_enter_ssid"
        ) {
            with(NameInputContent(
                navController = navController,
                wifiQuitDialogVisible = showQuitDialog,
                wifiConfig = wifiConfig
            )) { content(it) }
        }

        defaultTransitionComposable(
            route = "wifi_setup_enter_password"
        ) {
            WifiSetupDestination(
                viewModel = cameraOnboardViewModel,
                onBack = onQuitRegistrationConfirmed,
                navController = navController,
                wifiConfig = wifiConfig
            ).WifiSetupContent(this, it)
        }

        defaultTransitionComposable(
            route = "ota_progress"
        ) {
            OtaProgressDestination(
                viewModel = cameraOnboardViewModel,
                productImage = productImage,
                navController = navController,
            ).OtaProgressContent(this, it)
        }

        defaultTransitionComposable(
            route = "device_added_to_house"
        ) {
            DeviceAddedDestination(
                title = productImage,
                onboardingData = cameraOnboardingData,
                navController = navController,
            ).DeviceAddedContent(this, it)
        }

        defaultTransitionComposable(
            route = "installation_guide_entry"
        ) {
            InstallInstructionsContent(serialNumber, navController)(this, it)
        }

        defaultTransitionComposable(
            route = "wifi_setup_complete"
        ) {
            SetupCompleteContent(onSetupSuccess, productImage)(this, it)
        }

        // The failure type travels as an Int path argument. Any route built for it, such as those
        // from navigateToWifiFailure, must put an integer after the slash.
        defaultTransitionComposable(
            route = "wifi_setup_failure/{wifi.failure.type.arg}",
            arguments = listOf(
                navArgument("wifi.failure.type.arg") { type = NavType.IntType }
            )
        ) {
            WifiSetupFailureContent(
                onClose = onQuitRegistrationConfirmed,
                viewModel = cameraOnboardViewModel,
                deviceSetupViewModel = universalDeviceSetupViewModel,
                navController = navController,
                serialNumber = serialNumber
            )(this, it)
        }
    }
}

/**
 * When the view model is in reonboarding mode, the intro and house steps are skipped. Any
 * exception during the choice falls back to "device_intro".
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun getInitialRoute(
    viewModel: CameraOnboardViewModel,
    locationsPermissionState: MultiplePermissionsState,
    setupResources: SetupResourcesResponse?
): String {
    return try {
        if (viewModel.reonboarding) {
            // With both location permissions granted, the flow goes straight to scanning.
            // Otherwise the permission intro comes first.
            if (locationsPermissionState.isEveryPermissionGranted) {
                "scan_for_Camera"
            } else {
                "wifi_setup_intro_permission"
            }
        } else {
            // First we check if the device is Available
            when (CameraDeviceStatus.entries.find {
                // setupFlow is compared with each entry's item ignoring case, so a value differing
                // only in letter case still matches. A null setupResources, a null setupFlow or an
                // unmatched string all default to Available.
                it.item.equals(setupResources?.setupFlow, ignoreCase = true)
            } ?: CameraDeviceStatus.Available) {
                CameraDeviceStatus.Available -> "device_intro"
                // Both ownership states lead to the same screen. Because the when is exhaustive,
                // adding a CameraDeviceStatus entry requires a branch here.
                CameraDeviceStatus.OwnedBySomeone, CameraDeviceStatus.OwnedBySelf -> "device_already_registered"
            }
        }
    } catch (e: Exception) {
        "device_intro"
    }
}

@OptIn(ExperimentalPermissionsApi::class)
val MultiplePermissionsState.isEveryPermissionGranted: Boolean
    get() {
        // Every listed permission must be Granted. With the fine and coarse list above, granting
        // only coarse location still returns false.
        return permissions.all { it.status == PermissionStatus.Granted }
    }

@Composable
fun getFallbackPublicCameraName(serialNumber: String): String {
    val context = LocalContext.current

    // require throws IllegalArgumentException with this message when the serial is too short.
    require(serialNumber.length >= 2) {
        "The length of an Eagle camera's serial number should be greater than or equal to 2"
    }
    // Only the first two characters decide the name. They are compared with the doorbell, indoor
    // and outdoor DeviceCode values, and any other prefix throws.
    val serialNumberPrefix = serialNumber.take(2)
    val publicName = when (serialNumberPrefix) {
        DeviceCode.EAGLE_DOORBELL.value -> context.getString(R.string.eagle_doorbell_public_name)
        DeviceCode.EAGLE_INDOOR.value -> context.getString(R.string.eagle_indoor_camera_public_name)
        DeviceCode.EAGLE_OUTDOOR.value -> context.getString(R.string.eagle_outdooor_camera_public_name)
        else -> throw IllegalArgumentException("Invalid Eagle Cam serial provided: $serialNumber")
    }
    return publicName
}

/**
 * Known provisioning errors keep their specific failure type. Every other error is reported as the
 * generic Wi-Fi error.
 */
internal fun NavHostController.navigateToWifiFailure(failure: CameraOnboardViewModel.WifiProvisioningState.Failure) {
    when (val error = failure.error) {
        is CameraWifiProvisioningError -> {
            // The failure type's value is appended to the route base. For example, a value of 3
            // navigates to "wifi_setup_failure/3".
            navigate("wifi_setup_failure/" + error.failureType.value)
        }

        else -> {
            // The error itself is not logged, only the fact that an unrecognised error type was
            // received.
            logger.warn("Onboarding failed for an unknown error")
            navigate("wifi_setup_failure/" + WifiFailureType.WIFI_OTHER_ERROR.value)
        }
    }
}
