/*
 * Shows the step of an integration flow where the user picks one or several cameras, and switches
 * between an error, a progress screen, a failure screen and the picker. SelectCamerasScreen
 * chooses what to show from the camera list and the caller's result value, and keeps the
 * quit-dialog flag as its only state. SelectCamerasScreenContent owns the picked ids and the
 * single pick, applies the theme and hands both state holders to selectCamerasContent, which
 * builds the scaffold. The user's choice leaves only through onConfirmButton. The caller reports
 * progress back through result. The previews render the content directly with sample doorbells.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.model.doorbell.dto.DoorbellDto
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.ProgressScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.MainTheme

/**
 * Picks its screen in a fixed order: an empty camera list always wins, then Processing, then
 * Failure, and otherwise the picker. With the default null result the picker shows at once. A
 * Success result also falls to the picker, so it stays visible while onSuccess runs in the effect.
 */
@Suppress("LongMethod")
@Composable
fun SelectCamerasScreen(
    isMultiSelect: Boolean,
    heading: String? = null,
    showCameraHeaders: Boolean = true,
    @StringRes instructions: Int,
    @StringRes buttonText: Int = R.string.continue_string,
    onBackPressed: () -> Unit,
    onSuccess: () -> Unit = {},
    onConfirmButton: (selectedCameraIds: List<String>) -> Unit,
    allCameras: List<Doorbell>,
    selectedCameras: List<String>,
    result: ViewModelResult<*>? = null,
    onFailure : () -> Unit = { },
) {
    // Remembered without keys, so the flag survives recompositions. Only the failure screen's
    // close button sets it, and only the dialog's two actions clear it.
    val quitDialogState = remember { mutableStateOf(false) }

    // Handle success outside of composition
    LaunchedEffect(result) {
        // The effect is keyed on result, so it runs again only when a result unequal to the
        // previous one arrives. A recomposition with the same Success value does not call
        // onSuccess a second time.
        if (result is ViewModelResult.Success) {
            onSuccess()
        }
    }

    // This is an early return, so the dialog and the result branch below are not composed
    // alongside this error screen. Both of its buttons only go back.
    if (allCameras.isEmpty()) {
        ErrorScreen(
            title = stringResource(R.string.all_error),
            message = stringResource(R.string.error_loading_devices),
            showBack = false,
            showClose = false,
            showTertiary = false,
            primaryText = stringResource(R.string.try_again),
            onPrimaryClick = onBackPressed,
            onCloseClick = onBackPressed,
        )
        // Registered here because the early return below skips the BackHandler at the end of the
        // function.
        BackHandler { onBackPressed() }
        return
    }

    // Composed in addition to the branch chosen below, not instead of it. That branch stays
    // underneath while the dialog is open.
    if (quitDialogState.value) {
        val quitTitle = stringResource(R.string.quit_integration_title)
        val quitMessage = stringResource(R.string.quit_integration_instructions)
        val quitLabel = stringResource(R.string.quit)
        val cancelLabel = stringResource(R.string.cancel)
        // Needs no key, because it only captures quitDialogState, which is itself remembered for
        // the life of this composable.
        val onDismiss = remember { { quitDialogState.value = false } }
        // Keyed on onBackPressed so that a new callback from the caller replaces the one captured
        // earlier.
        val onQuit = remember(onBackPressed) {
            {
                // The flag is cleared before navigating back. If the screen stays composed
                // afterwards, the dialog does not show again.
                quitDialogState.value = false
                onBackPressed()
            }
        }
        PelneTroAlertDialog(
            title = quitTitle,
            text = quitMessage,
            leftButtonText = cancelLabel,
            rightButtonText = quitLabel,
            onDismissRequest = onDismiss,
            rightButtonAction = onQuit
        )
    }

    when {
        // Processing is tested before Failure, and every other result, including null and Success,
        // reaches the else branch.
        result is ViewModelResult.Processing -> {
            ProgressScreen(stringResource(R.string.connecting_devices), stringResource(R.string.label_connecting), false)
        }
        // On failure, "try again" reports it through onFailure, which resets the result so the
        // selection shows again; the close button asks to quit.
        result is ViewModelResult.Failure -> {
            ErrorScreen(
                title = stringResource(R.string.all_error),
                message = stringResource(R.string.error_connecting_devices),
                showBack = false,
                showClose = false,
                showTertiary = false,
                primaryText = stringResource(R.string.try_again),
                onPrimaryClick = onFailure,
                onCloseClick = {quitDialogState.value = true}
            )
        }
        else -> {

            // The picker receives neither result nor onSuccess. It can only report a confirmed
            // list of ids or a back press, and the outcome returns through result.
            SelectCamerasScreenContent(
                selectedCameras = selectedCameras,
                allCameras = allCameras,
                onConfirmButton = onConfirmButton,
                heading = heading,
                isMultiSelect = isMultiSelect,
                onBackPressed = onBackPressed,
                buttonText = buttonText,
                instructions = instructions,
                showCameraHeaders = showCameraHeaders,
            )
        }
    }

    // Covers all three branches of the when, including the progress screen, so back during
    // Processing still calls onBackPressed.
    BackHandler { onBackPressed() }
}

/**
 * Like every preview below, this one calls the private content directly, so the empty-list check,
 * the result branches and the quit dialog are never shown. Each preview varies only the
 * instruction text and the flags.
 */
@Preview
@Composable
fun SelectCameraForSensorScreenPreview() {
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = { },
        instructions = R.string.select_camera_instructions_for_sensor,
        buttonText = R.string.continue_string,
    )
}
@Preview
@Composable
fun SelectCameraForPanicButtonScreenPreview() {
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = { },
        instructions = R.string.select_camera_instructions_for_panic_button,
        buttonText = R.string.continue_string,
    )
}

@Preview
@Composable
fun SelectCamerasInTamperedForKeypadScreenPreview() {
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = { },
        instructions = R.string.select_camera_for_keypad_tamper,
        buttonText = R.string.continue_string,
    )
}

@Preview
@Composable
fun SelectCamerasInChimeForKeypadScreenPreview() {
    // The one preview that turns showCameraHeaders off.
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = { },
        instructions = R.string.select_camera_for_keypad_in_chime,
        buttonText = R.string.continue_string,
        showCameraHeaders = false,
    )
}

@Preview
@Composable
fun SelectCamerasWhenDoorBellIsPressedForLockScreenPreview() {
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = { },
        instructions = R.string.lock_integration_select_cameras_chime_when_doorbell_pressed,
        buttonText = R.string.continue_string,
    )
}
@Preview
@Composable
fun SelectCamerasWhenUserOperatesLockScreenPreview() {
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = { },
        instructions = R.string.lock_integration_select_cameras_when_user_operates_lock,
        buttonText = R.string.continue_string,
    )
}

@Preview
@Composable
fun SelectCamerasWhenLockIsTamperedWithScreenPreview() {
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = { },
        instructions = R.string.lock_integration_select_cameras_when_lock_tampered_with,
        buttonText = R.string.continue_string,
    )
}

@Preview
@Composable
fun SelectCameraForDoorbellButtonScreenPreview() {
    // The one preview that turns isMultiSelect on.
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = true,
        onBackPressed = {},
        instructions = R.string.select_camera_instructions_for_doorbell,
        buttonText = R.string.continue_string,
    )
}

@Preview
@Composable
fun SelectCameraForMotionSensorScreenPreview() {
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = {},
        instructions = R.string.select_camera_instructions_for_motion_sensor,
        buttonText = R.string.continue_string,
    )
}

@Preview
@Composable
fun SelectCameraForSmokeSensorScreenPreview() {
    // The one preview with a heading, passed as a literal string rather than a resource.
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = "Cameras",
        isMultiSelect = false,
        onBackPressed = {},
        instructions = R.string.select_camera_instructions_for_smoke_sensor,
        buttonText = R.string.continue_string,
        showCameraHeaders = true,
    )
}

@Preview
@Composable
fun SelectCameraForUsersScreenPreview() {
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = {},
        instructions = R.string.select_camera_instructions_for_alarm,
        buttonText = R.string.continue_string,
    )
}

@Preview
@Composable
fun SelectCameraForTamperScreenPreview() {
    SelectCamerasScreenContent(
        selectedCameras = emptyList(),
        allCameras = listOfDoorbellRecords(),
        onConfirmButton = {},
        heading = null,
        isMultiSelect = false,
        onBackPressed = {},
        instructions = R.string.select_camera_instructions_for_tamper,
        buttonText = R.string.continue_string,
    )
}

/**
 * Three sample doorbells with distinct ids. They are passed where List<AAEDevice> is expected, so
 * Doorbell must be usable as an AAEDevice. With no preselection, the first one, D4Z000001, becomes
 * the initial single pick.
 */
private fun listOfDoorbellRecords(): List<Doorbell> =
    listOf(
        Doorbell(DoorbellDto(doorbellID = "D4Z000001", serialNumber = "98123n12lk3", name = "Acme Smart Video Doorbell 00072 Toilet", locationName = "Garage", unsupportedSettings = emptyList())),
        Doorbell(DoorbellDto(doorbellID = "D5Z000001", serialNumber = "98123n12lk3z", name = "Dog camera", locationName = "House", unsupportedSettings = emptyList())),
        Doorbell(DoorbellDto(doorbellID = "D6Z000001", serialNumber = "98123n12lk31", name = "Front doorbell", locationName = "Front door", unsupportedSettings = emptyList())),
    )

/**
 * Holds the two selection states that the deeper layout reads and writes, and wraps everything in
 * the theme. The previews therefore render with it too.
 */
@Suppress("LongMethod")
@Composable
private fun SelectCamerasScreenContent(
    isMultiSelect: Boolean,
    heading: String? = null,
    showCameraHeaders: Boolean = true,
    @StringRes instructions: Int,
    @StringRes buttonText: Int,
    allCameras: List<AAEDevice>,
    selectedCameras: List<String>,
    onBackPressed: () -> Unit,
    onConfirmButton: (selectedCameraIds: List<String>) -> Unit,
) {
    // Keyed on allCameras, so the multi-selection resets to selectedCameras only when an unequal
    // camera list arrives. For example, if the caller changes selectedCameras from [A] to [B]
    // while the camera list stays equal, the state keeps whatever the user has ticked.
    val selectedCameraIds = remember(allCameras) { mutableStateOf(selectedCameras) }
    // Unlike the multi-selection, this remember has no key and is never reset by new parameters.
    // Its start value is the first preselected id, else the first camera's id. For example,
    // selectedCameras [] with cameras [D4Z000001, …] starts at D4Z000001. The last fallback is
    // reached only when both lists are empty, and SelectCamerasScreen's early return prevents
    // that.
    val cameraSelected = remember { mutableStateOf(selectedCameras.firstOrNull() ?: allCameras.firstOrNull()?.id ?: "") }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The MutableState holders themselves are passed, not their values, so the list rows
            // can write the choice that the confirm button later reads.
            selectCamerasContent(
                selectedCameras = selectedCameraIds,
                cameraSelected = cameraSelected,
                allCameras = allCameras,
                onConfirmButton = onConfirmButton,
                heading = heading,
                isMultiSelect = isMultiSelect,
                onBackPressed = onBackPressed,
                buttonText = buttonText,
                instructions = instructions,
                showCameraHeaders = showCameraHeaders,
            )
        }
    }
}

/**
 * The scaffold of the selection: top bar with the heading, the camera list (single selection as
 * radio rows into cameraSelected, multi selection as checkbox rows into selectedCameras, with a
 * select-all row when showCameraHeaders is set) and the confirm button in the dock.
 */
@Composable
private fun selectCamerasContent(
    selectedCameras: MutableState<List<String>>,
    cameraSelected: MutableState<String>,
    allCameras: List<AAEDevice>,
    onConfirmButton: (selectedCameraIds: List<String>) -> Unit,
    heading: String?,
    isMultiSelect: Boolean,
    onBackPressed: () -> Unit,
    @StringRes buttonText: Int,
    @StringRes instructions: Int,
    showCameraHeaders: Boolean,
) {
    // Each slot factory is called first and the composable it returns is then invoked, with the
    // content slot receiving the scaffold's padding. The flag passed is !isMultiSelect, meaning
    // true when only one camera may be picked. The bottom dock gets both state holders and
    // onConfirmButton, so it sees what the list last wrote.
    Scaffold(
        topBar = { TopBarContent(heading, !isMultiSelect, onBackPressed)() },
        bottomBar = { BottomDockContent(buttonText, !isMultiSelect, onConfirmButton, selectedCameras, cameraSelected)() },
        content = { LazyColumnSection(!isMultiSelect, allCameras, instructions, cameraSelected, showCameraHeaders, selectedCameras)(it) },
    )
}
