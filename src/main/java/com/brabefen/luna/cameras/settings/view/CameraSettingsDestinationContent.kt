/*
 * Supplies the composable body for the camera settings destination. On each composition it reads
 * the current values of the state objects it holds and wraps the navigation controller, doorbell
 * state, context and view models in single-purpose action objects. It then hands everything
 * positionally to CameraSettingsScreen. All inputs arrive through the constructor, so one instance
 * serves one camera and house pair, and whoever builds it owns the state holders it reads.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.alarms_cameras_common.geofence.DoorbellModeGeoFenceActionEntity
import com.brabefen.luna.alarms_cameras_common.geofence.PrivacyModeGeoFenceAction
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import kotlinx.coroutines.flow.Flow

/**
 * Each constructor value stays unchanged for the life of the instance; only the contents of the
 * state holders vary between compositions.
 */
internal class CameraSettingsDestinationContent(
    private val cameraId: String,
    private val viewModel: CameraSettingsViewModel,
    private val sharedUseCasesViewModel: SharedUseCasesViewModel,
    private val mode: Int,
    private val enabledFlow: Flow<Boolean>,
    private val onBack: () -> Unit,
    private val flagState: MutableState<Boolean>,
    private val booleanState: MutableState<Boolean>,
    private val doorbellGeofenceState: State<DoorbellModeGeoFenceActionEntity?>,
    private val privacyGeofenceState: State<PrivacyModeGeoFenceAction?>,
    private val failureBanner: MutableState<Boolean>,
    private val successBanner: MutableState<Boolean>,
    private val navController: NavHostController,
    private val doorbellState: MutableState<Doorbell?>,
    private val context: Context,
    private val houseId: String
) : CroissantDestinationContent {
    @Composable
    override fun Content(
        animatedVisibilityScope: AnimatedVisibilityScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Reading .value here, inside the composable, subscribes this content to these states, so
        // a change in any of the four recomposes the screen with the new snapshot.
        val isEditingFlag = flagState.value
        val showDoorbellTestNotification = booleanState.value
        val doorbellModeGeoFenceAction = doorbellGeofenceState.value
        val privacyModeGeoFenceAction = privacyGeofenceState.value
        // remember keeps one banner-dismiss object across recompositions, while the other action
        // objects below are built anew on every recomposition; invoking it clears the failure and
        // success banners together.
        val dismissAction =
            remember { DismissBannersReference(failureBanner, successBanner) }


        // Arguments are matched by position, so inserting or reordering one shifts every later
        // parameter. Most actions need only the navigation controller. The installation and
        // troubleshoot actions read the doorbell state with the context, and the arriving and
        // leaving navigator also takes the camera and house ids.
        com.brabefen.luna.cameras.settings.view.CameraSettingsScreen(
            cameraId,
            viewModel,
            sharedUseCasesViewModel,
            mode,
            enabledFlow,
            isEditingFlag,
            showDoorbellTestNotification,
            dismissAction,
            onBack,
            DeviceLocationAction(navController),
            WifiConnectionAction(navController),
            RestartDeviceAction(navController),
            RemoveDeviceAction(navController),
            DeviceInfoClick(navController),
            FirmwareUpdateClick(navController),
            ChimeSettingsClick(navController),
            PowerSettingsClick(navController),
            SharedAccessClick(navController),
            StorageSettingsClick(navController),
            InstallationGuideAction(doorbellState, context),
            TroubleshootAction(doorbellState, viewModel, context),
            ClipLengthClick(navController),
            NightVisionClick(navController),
            VideoQualityClick(navController),
            WatermarkClick(navController),
            MotionSensitivityClick(navController),
            MotionRetriggerTimeClick(navController),
            NotificationModesClick(
                navController
            ),
            DeviceNameEditClick(navController),
            DetectionZoneClick(navController),
            PrivacyZoneClick(navController),
            SecurityAreaSelectionNavigator(
                navController
            ),
            ConnectedAreasNavigator(
                navController
            ),
            SubRouteNavigator(
                navController
            ),
            DoorbellNotificationClick(
                navController
            ),
            doorbellModeGeoFenceAction,
            ArrivingLeavingNavigator(
                navController,
                cameraId,
                houseId
            ),
            privacyModeGeoFenceAction
        )
    }
}
